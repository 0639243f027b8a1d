/*
 * Handles the chat server's WebSocket traffic for WebSocketClientService and turns each JSON
 * message into a broadcast Intent for the UI. On open it resets the service's retry counter and
 * logs in with the stored token and user id. Incoming messages are routed on their type field, and
 * private messages also raise the per-sender unread count kept in ApiClient. On close it schedules
 * a ReconnectTask on the service handler, but only while it is still the service's current client.
 */
package com.caldetec.mobile.service;

import android.content.Intent;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.entity.OnlineEntity;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.JsonMessages;
import com.google.gson.internal.StringMap;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

class ChatWebSocketClient extends WebSocketClient {
    final WebSocketClientService service;

    ChatWebSocketClient(WebSocketClientService webSocketClientService, URI uri, Draft draft) {
        super(uri, draft);
        service = webSocketClientService;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        ApiClient.log("WebSocketClientService", "WebSocket连接成功...");
        // A successful open clears the counter that ReconnectTask uses to cap retries at five.
        service.reconnectAttempts = 0;
        service.sendMessage(JsonMessages.buildLoginMessage(ApiClient.getToken(), ApiClient
                .getUserId()));
        }

        @Override
        public void onMessage (String message){
            ApiClient.log("WebSocketClientService", "WebSocket收到服务器消息:" + message);
            StringMap map = JsonMessages.parseJson(message);
            // Types other than isOnline, say and logout match no branch and are ignored.
            String type = String.valueOf(map.get("type"));

            if ("isOnline".equals(type)) {
                Intent intent = new Intent("com.message.online");
                ArrayList<OnlineEntity> entities = new ArrayList<OnlineEntity>();
                // Each data entry describes one contact: uid, online, last (the latest message)
                // and new (its unread count).
                ArrayList<StringMap<Object>> data = (ArrayList) map.get("data");
                for (int i = 0; i < data.size(); i++) {
                    OnlineEntity oe = new OnlineEntity();
                    StringMap<Object> mp = data.get(i);
                    ApiClient.log("ysl", "item---" + mp.toString());
                    oe.setUid(FormatUtils.toLong(mp.get("uid")));
                    oe.setOnline(Boolean.valueOf(String.valueOf(mp.get("online"))));

                    StringMap<Object> last = (StringMap) mp.get("last");
                    ChatMessage cm = new ChatMessage();

                    // A field of the last message is set only when FormatUtils.isEmptyValue does
                    // not treat it as empty. Blank fields keep the ChatMessage defaults.
                    if (!FormatUtils.isEmptyValue(last.get("id").toString())) {
                        cm.setId(FormatUtils.toLong(last.get("id")));
                    }
                    if (!FormatUtils.isEmptyValue(last.get("suid").toString())) {
                        cm.setSuid(FormatUtils.toLong(last.get("suid")));
                    }

                    if (!FormatUtils.isEmptyValue(last.get("msg").toString())) {
                        cm.setMsg(String.valueOf(last.get("msg")));
                    }
                    if (!FormatUtils.isEmptyValue(last.get("dateline").toString())) {
                        cm.setDateline(String.valueOf(last.get("dateline")));
                    }
                    oe.setLast(cm);
                    // The raw value passes through FormatUtils.trimZeroSuffix before
                    // Integer.valueOf, which accepts only a plain integer string.
                    oe.setNewMsgCount(Integer.valueOf(FormatUtils.trimZeroSuffix(mp.get(
                            "new"))));
                    entities.add(oe);
                }
                // Receivers of com.message.online read the list under the key listOnlin.
                intent.putExtra("listOnlin", entities);
                service.sendBroadcast(intent);
            } else if ("say".equals(type)) {
                StringMap<Object> dataMap = (StringMap<Object>) map.get("data");
                StringMap<Object> messageMap = (StringMap<Object>) dataMap.get("msg");
                String act = String.valueOf(dataMap.get("act"));
                // Within a say message, act pm is a private message and act enter is a user
                // arriving. Other acts are ignored.
                if ("pm".equals(act)) {
                    Intent intent = new Intent("com.message.new");
                    long uid = FormatUtils.toLong(messageMap.get("uid"));
                    long messageId = 0;
                    // message_id is optional. Receivers get 0 when the server leaves it out.
                    if (messageMap.containsKey("message_id")) {
                        messageId = FormatUtils.toLong(messageMap.get("message_id"));
                    }
                    String face = String.valueOf(messageMap.get("face"));
                    String nickname = String.valueOf(messageMap.get("nickname"));
                    intent.putExtra("uid", uid);
                    intent.putExtra("message_id", messageId);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("face", face);

                    // Unread counts are keyed by the sender's uid as a string. For example, a
                    // stored 2 becomes 3, and a first message stores 1.
                    ConcurrentHashMap unreadCounts = ApiClient.getUnreadCounts();
                    long total = 0;
                    if (unreadCounts.containsKey("" + uid)) {
                        total = FormatUtils.toLong(unreadCounts.get("" + uid));
                        ApiClient.putUnreadCount("" + uid, total + 1);
                    } else {
                        ApiClient.putUnreadCount("" + uid, 1L);
                    }

                    // This check only logs. The count update and the broadcast happen whether or
                    // not the app is running.
                    if (!ApiClient.isAppRunning()) {
                        ApiClient.log("ysl", "程序已经退出了啊！");
                    }
                    service.sendBroadcast(intent);

                } else if ("enter".equals(act)) {
                    Intent intent = new Intent("com.message.login");
                    long uid = FormatUtils.toLong(messageMap.get("uid"));
                    intent.putExtra("uid", uid);
                    service.sendBroadcast(intent);
                }
            } else if ("logout".equals(type)) {
                Intent intent = new Intent("com.message.logout");
                ApiClient.log("ysl", "from_uid:" + FormatUtils.trimZeroSuffix(map.get("from_uid")));
                // A logout message carries the uid at the top level as from_uid, not inside data.
                intent.putExtra("uid", FormatUtils.toLong(map.get("from_uid")));
                service.sendBroadcast(intent);
            }
        }


        @Override
        public void onClose ( int code, String reason, boolean remote){
            ApiClient.log("WebSocketClientService", "WebSocket与服务器断开连接");
            // disconnect() clears service.client before closing. Deliberate closes and replaced
            // clients therefore fail this test and schedule no reconnect.
            if (service.client == this) {
                service.handler.postDelayed(new ReconnectTask(this), 1000);
            }
        }

        @Override
        public void onError (Exception ex){
            ApiClient.log("WebSocketClientService", "WebSocket异常错误：" + ex.toString());
        }
    }
