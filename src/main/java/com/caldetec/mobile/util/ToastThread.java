/*
 * Shows the app-use error toast on its own thread for CrashHandler.
 */
package com.caldetec.mobile.util;

import android.os.Looper;
import android.widget.Toast;

import com.caldetec.mobile.R;

class ToastThread extends Thread {
    final CrashHandler host;

    ToastThread(CrashHandler host) {
        super();
        this.host = host;
    }

    public void run() {
        // Toast needs a Looper on the calling thread; loop() then blocks so the toast can be
        // shown.
        Looper.prepare();
        Toast.makeText(host.context, host.context.getString(R.string.app_use_error),
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
