/*
 * Service whose only job is to start the X5 web engine setup in onCreate, registering a download
 * listener first and then an init callback; it does not support binding.
 */
package com.caldetec.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * X5 内核预加载服务：应用启动时由 BaseApplication 启动，提前初始化 X5 环境。
 */
public class PreLoadX5Service extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        initX5();
    }

    private void initX5() {
        // 内核下载/安装进度
        QbSdk.setTbsListener(new TbsDownloadListener(this));
        QbSdk.initX5Environment(getApplicationContext(), new X5InitCallback(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }
}
