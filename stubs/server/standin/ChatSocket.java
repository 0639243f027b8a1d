// Stand-in for the chat server that service/WebSocketClientService connects to (Draft_17, the
// messages of util/JsonMessages): login by token, presence ("isOnline", "enter", "logout") and the
// relay of private-message notices ("say"/"pm") to the addressee's connections.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChatSocket extends WebSocketServer {
    private final StandInServer server;
    /** Logged-in connections and their chat uid. */
    private final Map<WebSocket, Long> uids = new HashMap<WebSocket, Long>();

    ChatSocket(StandInServer server) {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(new Draft_17()));
        this.server = server;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (server) {
            Map<?, ?> m = Req.GSON.fromJson(text, Map.class);
            String type = String.valueOf(m.get("type"));
            Map<?, ?> data = m.get("data") instanceof Map ? (Map<?, ?>) m.get("data") : null;
            if ("login".equals(type) && data != null) {
                login(conn, String.valueOf(data.get("nickname")));
            } else if ("isOnline".equals(type) && m.get("uid") instanceof List) {
                long me = uids.containsKey(conn) ? uids.get(conn) : 0;
                List<Object> answer = new ArrayList<Object>();
                for (Object uid : (List<?>) m.get("uid")) {
                    long other = ((Number) uid).longValue();
                    answer.add(StandInServer.map("uid", "" + other, "online", uids.containsValue(other),
                            "last", server.lastBetween(me, other), "new", "" + server.unread(other, me)));
                }
                conn.send(Req.GSON.toJson(StandInServer.map("type", "isOnline", "data", answer)));
            } else if ("say".equals(type) && data != null && "pm".equals(data.get("act")) && uids.containsKey(conn)) {
                relay(uids.get(conn), (Map<?, ?>) data.get("msg"), m.get("to_client_id"));
            }
        }
    }

    /** The login carries the app's token as "nickname"; an unknown token is refused. */
    private void login(WebSocket conn, String token) {
        Account a = server.accountByToken(token);
        if (a == null) {
            conn.close(1008, "没有登录");
            return;
        }
        uids.put(conn, a.uid);
        System.out.println("[CHAT] login uid " + a.uid);
        sendOthers(conn, StandInServer.map("type", "say", "data",
                StandInServer.map("act", "enter", "msg", StandInServer.map("uid", "" + a.uid))));
    }

    /** Forwards the notice of a stored message from me to its addressee, with my name and face. */
    private void relay(long me, Map<?, ?> msg, Object to) {
        if (msg == null || !(to instanceof Number) || !(msg.get("message_id") instanceof Number)) {
            return;
        }
        long touid = ((Number) to).longValue();
        long id = ((Number) msg.get("message_id")).longValue();
        if (!server.isMessage(id, me, touid)) {
            return;
        }
        Account sender = server.accountByUid(me);
        String notice = Req.GSON.toJson(StandInServer.map("type", "say", "data", StandInServer.map("act", "pm", "msg",
                StandInServer.map("uid", "" + me, "message_id", "" + id, "nickname", sender.chatName(), "face", sender.face))));
        for (Map.Entry<WebSocket, Long> e : uids.entrySet()) {
            if (e.getValue() == touid) {
                e.getKey().send(notice);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (server) {
            Long uid = uids.remove(conn);
            if (uid != null && !uids.containsValue(uid)) {
                System.out.println("[CHAT] logout uid " + uid);
                sendOthers(conn, StandInServer.map("type", "logout", "from_uid", "" + uid));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[CHAT] error: " + ex);
    }

    private void sendOthers(WebSocket me, Object message) {
        String text = Req.GSON.toJson(message);
        for (WebSocket conn : uids.keySet()) {
            if (conn != me) {
                conn.send(text);
            }
        }
    }

    /** Closes the connections of that uid; outside the server's lock, which their closing takes. */
    void drop(long uid) {
        List<WebSocket> drop = new ArrayList<WebSocket>();
        synchronized (server) {
            for (Map.Entry<WebSocket, Long> e : uids.entrySet()) {
                if (e.getValue() == uid) {
                    drop.add(e.getKey());
                }
            }
        }
        for (WebSocket conn : drop) {
            conn.close(1001);
        }
    }

    boolean online(long uid) {
        return uids.containsValue(uid);
    }
}
