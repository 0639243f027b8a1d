/*
 * A second app user, played by the test: it keeps its own HTTP session with StandInServer, carried
 * in the SESSID cookie, plus its own WebSocket chat connection. A peer is made only through login
 * or register; both pass the server's answer to loggedIn, which stores the token and uid that the
 * socket login needs. connect must be called before say, because socket is only set there.
 * Whatever the chat server pushes lands in received, where tests poll it.
 */
package com.caldetec.mobile.ui.activity;

import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Another user on another device, played by the test: its own HTTP session with the stand-in and
 * its own chat connection, which sends the "say" notice after a message as the app does.
 */
final class ChatPeer {
    private final StandInServer server;
    /**
     * Starts empty, so requests made before the server sets a session send an empty Cookie header.
     */
    private String cookie = "";
    private String token;
    private long uid;
    private WebSocketClient socket;
    /** What the chat server sent this peer. */
    final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    private ChatPeer(StandInServer server) {
        this.server = server;
    }

    static ChatPeer login(StandInServer server, String phone) {
        ChatPeer peer = new ChatPeer(server);
        // The password is the same one register sets, so either path leaves a peer that can log in
        // again.
        peer.loggedIn(peer.call("POST", "/app/account/password-login", "mobile", phone, "password", "123456"));
        return peer;
    }

    /** A new account; with a level ("1".."3"), its MT4 account is opened too (not funded). */
    static ChatPeer register(StandInServer server, String phone, String name, String level) {
        ChatPeer peer = new ChatPeer(server);
        // Fetching the captcha first makes the server issue a code; the test reads that code back
        // from the server object instead of the image.
        peer.call("GET", "/common/captcha");
        String captcha = server.captchaCode();
        peer.call("POST", "/app/account/send-code", "mobile", phone, "scenes", "register", "code", captcha);
        peer.loggedIn(peer.call("POST", "/app/account/register", "code", captcha, "password", "123456",
                "phonecode", server.smsCode(phone)));
        if (level != null) {
            // The ID number is a fixed prefix plus the phone's last four digits, so it differs per
            // phone; for example "13800000004" gives a suffix of "0004". A null level skips
            // opening the MT4 account.
            peer.call("POST", "/app/account/open-mt4", "realname", name, "idcard", "11010119900101" + phone.substring(7), "level", level);
        }
        return peer;
    }

    private void loggedIn(Map<?, ?> answer) {
        Map<?, ?> data = (Map<?, ?>) answer.get("data");
        token = (String) data.get("__TOKEN");
        // live_id comes back as a string and is parsed into the uid sent with every chat message.
        uid = Long.parseLong((String) data.get("live_id"));
    }

    /** Connects to the chat server and logs in there with this session's token. */
    ChatPeer connect() throws Exception {
        socket = new WebSocketClient(new URI(server.wsUrl()), new Draft_17()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The chat login is sent as soon as the socket opens, carrying the HTTP token as
                // the nickname together with room 1000 and the uid.
                send("{\"type\":\"login\",\"data\":{\"nickname\":\"" + token + "\",\"roomid\":1000,\"uid\":" + uid + "}}");
            }

            @Override
            public void onMessage(String message) {
                // The socket's own thread adds here while the test thread reads, which is why
                // received is a blocking, thread-safe queue.
                received.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking returns once the handshake is done; the login sent in onOpen may still
        // be on its way.
        socket.connectBlocking();
        return this;
    }

    void disconnect() throws InterruptedException {
        if (socket != null) {
            // Calling disconnect without an earlier connect does nothing.
            socket.closeBlocking();
        }
    }

    /** Sends a message to touid over HTTP, then its notice over the chat connection; the message id. */
    long say(long touid, String text) {
        // The message itself is stored over HTTP; the returned message_id arrives as a string.
        Map<?, ?> data = (Map<?, ?>) call("POST", "/m-pm/send", "touid", "" + touid, "msg", text).get("data");
        long id = Long.parseLong((String) data.get("message_id"));
        // The notice carries only the sender uid, the message id and the target, not the text; uid
        // is sent as a JSON number here.
        socket.send("{\"type\":\"say\",\"data\":{\"act\":\"pm\",\"msg\":{\"uid\":" + uid + ",\"nickname\":\"\",\"message_id\":" + id
                + ",\"face\":\"\"}},\"to_client_id\":" + touid + "}");
        return id;
    }

    /** The last message between this peer and the other, as the stand-in keeps it. */
    String lastMessageWith(long other) {
        // The last entry of the history list is taken as the latest message; an empty history
        // fails with an index error.
        List<?> list = (List<?>) call("GET", "/m-pm/history?otherid=" + other).get("data");
        return (String) ((Map<?, ?>) list.get(list.size() - 1)).get("msg");
    }

    /** One request in this peer's session; fails unless the stand-in answers status 1. */
    Map<?, ?> call(String method, String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", cookie);
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                // form holds alternating names and values, e.g. ("mobile", "x", "code", "1 2")
                // becomes "mobile=x&code=1+2"; only values are URL-encoded, and an odd count fails
                // on form[i + 1].
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // Reading the headers sends the request. Only the SESSID cookie is kept, cut at ';' so
            // its attributes are dropped; the status line's null key never matches.
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                for (String set : "Set-Cookie".equalsIgnoreCase(header.getKey()) ? header.getValue() : new ArrayList<String>()) {
                    if (set.startsWith("SESSID=")) {
                        cookie = set.split(";")[0];
                    }
                }
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                bytes.write(b);
            }
            in.close();
            // A non-JSON answer, such as an image, returns null without any status check.
            if (!c.getContentType().startsWith("application/json")) {
                return null;
            }
            // Gson parses JSON numbers into Double, hence the comparison of status against 1.0.
            Map<?, ?> answer = new Gson().fromJson(bytes.toString("UTF-8"), Map.class);
            assertEquals(path + ": " + answer.get("message"), 1.0, answer.get("status"));
            return answer;
        } catch (Exception e) {
            // Exceptions are wrapped with the path; a failed assertEquals is an Error, not an
            // Exception, so it passes through unwrapped.
            throw new IllegalStateException(path, e);
        }
    }
}
