/*
 * Runnable that shows a short "no network" toast using the application context, so it needs no
 * Activity; it must run on the main thread.
 */
package com.caldetec.mobile.net;

import android.widget.Toast;

import com.caldetec.mobile.BaseApplication;

/**
 * 无网络提示，由 RequestInterceptor 发到主线程显示
 */
class NoNetworkToast implements Runnable {

    @Override
    public void run() {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "暂无网络", Toast.LENGTH_SHORT).show();
    }
}
