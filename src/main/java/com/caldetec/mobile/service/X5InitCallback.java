/*
 * Receives the SDK's pre-initialisation callbacks for the web view core and only logs them under
 * the PreLoadX5Service tag, including the isX5 flag.
 */
package com.caldetec.mobile.service;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {
    final PreLoadX5Service service;

    X5InitCallback(PreLoadX5Service preLoadX5Service) {
        service = preLoadX5Service;
    }

    @Override
    public void onViewInitFinished(boolean isX5) {
        // x5內核初始化完成的回调
        Log.e("PreLoadX5Service", " onViewInitFinished is " + isX5);
    }

    @Override
    public void onCoreInitFinished() {
        // x5的内核初始化完成的回调。
        Log.e("PreLoadX5Service", " onCoreInitFinished ");
    }
}
