/*
 * Keeps OkHttp cookies across app restarts in SharedPreferences, with one static in-memory map per
 * host shared by all instances. The first constructor call fills that map from preferences;
 * saveCookie then updates the map and preferences together, and loadCookies reads only the map.
 * Each host has a list entry of cookie names, and each cookie is stored under its own key.
 */
package com.caldetec.mobile.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的 OkHttp cookie：按 host 分组保存在 SharedPreferences 中，
 * 每个 cookie 用 SerializableOkHttpCookies 序列化后以 Base64 存储。
 * 内存中的缓存是静态的，所有实例共用（退出登录时 new 一个实例调用 clear()）。
 */
public class PersistentCookieStore {
    private static final String PREFS_NAME = "cookie_prefs";
    // host 列表的 key 前缀，值为该 host 下的 cookie 名（逗号分隔）
    private static final String HOST_PREFIX = "host_";
    // 单个 cookie 的 key 前缀：cookie_<host>_<name>
    private static final String COOKIE_PREFIX = "cookie_";

    // host -> (cookie 名 -> cookie)
    private static Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    private final SharedPreferences prefs;

    /**
     * The class lock makes sure only the first instance builds and loads the cache, even when two
     * threads construct stores at the same moment.
     */
    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        synchronized (PersistentCookieStore.class) {
            if (cookies == null) {
                cookies = new ConcurrentHashMap<>();
                loadAll();
            }
        }
    }

    /**
     * Rebuilds the cache from every host_ entry: for host a.com with list "sid,uid" it reads
     * cookie_a.com_sid and cookie_a.com_uid.
     */
    private void loadAll() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(HOST_PREFIX)) {
                continue;
            }
            String host = entry.getKey().substring(HOST_PREFIX.length());
            ConcurrentHashMap<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            // An empty list splits into one empty name, whose key is not found, so that host ends
            // up with an empty map.
            for (String name : String.valueOf(entry.getValue()).split(",")) {
                String encoded = prefs.getString(COOKIE_PREFIX + host + "_" + name, null);
                if (encoded != null) {
                    // A cookie that fails to decode is dropped from the cache, but its key stays
                    // in preferences.
                    Cookie cookie = decodeCookie(encoded);
                    if (cookie != null) {
                        hostCookies.put(name, cookie);
                    }
                }
            }
            // The host is added even when none of its cookies survived, so a later save reuses the
            // same map.
            cookies.put(host, hostCookies);
        }
    }

    public void saveCookie(HttpUrl url, Cookie cookie) {
        String host = url.host();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A cookie whose expiry is already past deletes any stored cookie with that name instead
        // of being saved.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            // 服务器用过期的 cookie 表示删除
            hostCookies.remove(cookie.name());
            editor.remove(COOKIE_PREFIX + host + "_" + cookie.name());
        } else {
            hostCookies.put(cookie.name(), cookie);
            // If encoding fails, encodeCookie returns null, and putString with null removes the
            // key as SharedPreferences defines.
            editor.putString(COOKIE_PREFIX + host + "_" + cookie.name(), encodeCookie(cookie));
        }
        // The name list is rewritten from the current map on every save, so after deleting sid
        // from "sid,uid" it becomes "uid".
        editor.putString(HOST_PREFIX + host, joinNames(hostCookies));
        // apply writes to disk in the background, while the in-memory map has already changed, so
        // reads see the new cookie at once.
        editor.apply();
    }

    /**
     * 返回该 host 下未过期的 cookie，没有时返回空列表。
     */
    public List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : hostCookies.values()) {
                // A cookie that expired after it was stored is filtered out here but stays in the
                // cache and preferences until the server replaces it.
                if (cookie.expiresAt() >= now) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /**
     * Wipes every key in the cookie preferences and the shared static cache together.
     */
    public void clear() {
        prefs.edit().clear().apply();
        cookies.clear();
    }

    /**
     * Joins the names with commas in whatever order the map iterates, which loadAll does not
     * depend on.
     */
    private static String joinNames(Map<String, Cookie> hostCookies) {
        StringBuilder sb = new StringBuilder();
        for (String name : hostCookies.keySet()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static String encodeCookie(Cookie cookie) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            // NO_WRAP keeps the text on one line, and decodeCookie uses the same flag to read it
            // back.
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cookie decodeCookie(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // Reads back the wrapper written by encodeCookie and returns the OkHttp cookie it
            // holds; any read or cast error gives null.
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
