/*
 * Runs on the service handler one second after the current client closes and reconnects the
 * service. It retries at most five times in a row, and only while the app is running.
 * ChatWebSocketClient.onOpen resets the count.
 */
package com.caldetec.mobile.service;

import com.caldetec.mobile.net.ApiClient;

class ReconnectTask implements Runnable {
    final ChatWebSocketClient client;

    ReconnectTask(ChatWebSocketClient chatwebsocketclient) {
        client = chatwebsocketclient;
        }

        public void run() {
            if (ApiClient.isAppRunning() && client.service.reconnectAttempts < 5) {
                ApiClient.log("WebSocketClientService", "WebSocket开始自动重连...");
                client.service.reconnectAttempts = client.service.reconnectAttempts + 1;
                client.service.disconnect();
                client.service.connect();

            }
        }
    }
