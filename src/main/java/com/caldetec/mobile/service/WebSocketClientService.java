/*
 * Android service that keeps one WebSocket connection to the chat server while the app is running.
 * connect() always closes and replaces the current client, whose callbacks broadcast server
 * messages and schedule reconnects. Bound components send text through LocalBinder.
 * ChatWebSocketClient and ReconnectTask share the client field, the handler and reconnectAttempts.
 */
package com.caldetec.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.net.URI;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;

import com.caldetec.mobile.net.ApiClient;

public class WebSocketClientService extends Service {
    /**
     * The server address comes from the server.ws system property, with a built-in default.
     */
    private final String serverUrl = System.getProperty("server.ws", "ws://203.0.113.10:7272");
    WebSocketClient client;
    private Draft draft = new Draft_17();
    private final IBinder binder = new LocalBinder();
    public WebSocketClientService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        ApiClient.log("WebSocketClientService","Service onBind");
        // Binding connects only when no client exists, so it never drops a live connection.
        // onStartCommand, by contrast, always reconnects.
        if (client == null) {
            connect();
        }
        return binder;
    }


    @Override
    public void onCreate() {
        ApiClient.log("WebSocketClientService","Service Create");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ApiClient.log("WebSocketClientService","onStartCommand");
        connect();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and connects again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
        ApiClient.log("WebSocketClientService","Service Destroy");
    }

    protected void connect() {
        try {
            // Nothing connects while the app is not running. The old client is closed first, so
            // only one connection exists at a time.
            if (ApiClient.isAppRunning()) {
                disconnect();
                client = new ChatWebSocketClient(this, new URI(serverUrl), draft);
                // WebSocketClient.connect returns without waiting for the handshake. onOpen
                // reports success later.
                client.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    final void sendMessage(String message) {
        // Messages are dropped silently unless the connection is open.
        if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
            client.send(message);
        }
    }


    final void disconnect(){
        if (client != null) {
            // 先置空，旧连接的 onClose 就不会再安排重连
            WebSocketClient old = client;
            client = null;
            old.close();
        }
    }
    public class LocalBinder extends Binder {
        public void sendMessage(String message) {
            if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                client.send(message);
            }
        }
    }

    /**
     * This handler is created on the thread that constructs the service. ChatWebSocketClient posts
     * ReconnectTask to it after a close.
     */
    Handler handler = new Handler();
    int reconnectAttempts=0;

}
