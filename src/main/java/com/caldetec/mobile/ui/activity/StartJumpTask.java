/*
 * Opens the main screen and finishes the start screen, so pressing Back on the main screen does
 * not return here.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;

class StartJumpTask implements Runnable {
    final AppStartActivity activity;

    StartJumpTask(AppStartActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);

        activity.finish();
    }
}
