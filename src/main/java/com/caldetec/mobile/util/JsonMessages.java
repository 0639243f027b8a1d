/*
 * Builds JSON strings with a top-level "type" of "login", "isOnline" or "say", using fastjson
 * objects. Incoming JSON is parsed with Gson into a string-keyed map. The builders are static and
 * keep no state between calls.
 */
package com.caldetec.mobile.util;

import com.alibaba.fastjson.JSONObject;
import com.caldetec.mobile.net.ApiClient;
import com.google.gson.Gson;
import com.google.gson.internal.StringMap;

public class JsonMessages {
    private static JsonMessages instance = new JsonMessages();
    private static Gson gson = new Gson();

    private JsonMessages() {
    }

    public static String buildLoginMessage(String nickname, long uid) {
        JSONObject object = new JSONObject();
        // Produces type "login" with a nested data object holding nickname, uid and a roomid that
        // is always 1000; key order is left to fastjson.
        object.put("type", "login");

        JSONObject data = new JSONObject();

        data.put("nickname", nickname);
        data.put("roomid", 1000);
        data.put("uid", uid);

        object.put("data", data);
        return object.toString();
    }

    /**
     * 查询是否在线的消息体
     */
    public static String buildIsOnlineMessage(long[] uid) {
        JSONObject object = new JSONObject();
        object.put("type", "isOnline");
        // The uid array is written as a JSON array, e.g. [12,34].
        object.put("uid", uid);
        ApiClient.log("dev","查询是否在线消息体----"+object.toString());
        return object.toString();
    }

    /**
     * 私聊信息
     */
    public static String buildPrivateMessage(long uid, String nickname,
                                             long messageId, String face, long to_client_id) {
        JSONObject object = new JSONObject();
        // msg (uid, nickname, message_id, face) is nested inside data, whose act is "pm".
        // to_client_id sits at the top level beside type and data.
        object.put("type", "say");

        JSONObject data = new JSONObject();
        data.put("act", "pm");

        JSONObject msg = new JSONObject();
        msg.put("uid", uid);
        msg.put("nickname", nickname);
        msg.put("message_id", messageId);
        msg.put("face", face);

        data.put("msg", msg);
        object.put("data", data);

        object.put("to_client_id", to_client_id);

        return object.toString();
    }


    public static StringMap<Object> parseJson(String json) {
        // Values come back in Gson's untyped form, so JSON numbers arrive as Double.
        return gson.fromJson(json, StringMap.class);
    }
}
