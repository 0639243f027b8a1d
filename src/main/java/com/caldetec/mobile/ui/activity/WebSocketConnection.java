package com.caldetec.mobile.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.service.WebSocketClientService;

/**
 * serviceBound follows the service binding. The list callbacks query online status only while it is
 * true.
 */
class WebSocketConnection implements ServiceConnection {
    final VipServiceListActivity activity;

    WebSocketConnection(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ApiClient.log("WebSocketClientService", "onServiceDisconnected断开===");
        activity.serviceBound = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ApiClient.log("WebSocketClientService", "onServiceConnected连接===");
        // On connect the binder is stored, then serviceBound is set and online status is queried.
        activity.setVipBinder((WebSocketClientService.LocalBinder) service);

        activity.serviceBound = true;
        activity.queryOnlineStatus();
    }
}
