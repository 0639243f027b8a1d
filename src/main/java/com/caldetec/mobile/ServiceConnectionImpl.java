/*
 * Connection used to bind the WebSocket service. On connect it casts the binder to the service's
 * LocalBinder and stores it in the activity's vipBinder field; on disconnect it only logs.
 */
package com.caldetec.mobile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.service.WebSocketClientService;

class ServiceConnectionImpl implements ServiceConnection {
    final BaseActivity activity;

    ServiceConnectionImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ApiClient.log("WebSocketClientService", "onServiceDisconnected断开---");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ApiClient.log("WebSocketClientService", "onServiceConnected连接---");
        // The cast works only for a binder returned from the same process.
        activity.vipBinder = (WebSocketClientService.LocalBinder) service;
    }
}
