/*
 * Provides the single OkHttpClient, which has a persistent cookie jar, a RequestInterceptor,
 * 30-second timeouts and a disk cache under the app cache directory. Cookies from each response
 * are saved to PersistentCookieStore and also kept in a static list. appendCommonParams and the
 * sync methods read that list and copy the cookies into the com.tencent.smtt CookieManager for web
 * content. appendCommonParams also adds t_skey, market and device_id query parameters to a URL.
 */
package com.caldetec.mobile.util;

import android.app.Activity;
import android.content.Context;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.net.PersistentCookieStore;
import com.caldetec.mobile.net.RequestInterceptor;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static OkHttpClient client;
    /**
     * These fields are built during class initialisation, so BaseApplication.getInstance() must
     * already return an instance when this class is first used.
     */
    private static File cacheFile = new File(BaseApplication.getInstance().getApplicationContext().getCacheDir().getAbsolutePath(), "MyCache");
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes of response cache.
     */
    private static Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
    /**
     * setCookies replaces this list whenever a response carries cookies, so it holds only the
     * latest response's cookies, not everything in the persistent store.
     */
    private static List<Cookie> cookies = new ArrayList();

    public static OkHttpClient getClient() {
        // Created once and reused; ApiClientBase builds both of its Retrofits on this same
        // instance.
        if (null == client) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new PersistentCookieJar())
                    .addInterceptor(new RequestInterceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .build();
        }
        return client;
    }

    public static void setCookies(List<Cookie> _cookies) {
        cookies = _cookies;
    }

    public static List<Cookie> getCookies() {
        return cookies;
    }

    /**
     * 拼接公共接口参数
     */
    public static String appendCommonParams(Activity activity, String url) {
        if (url != null) {
            String skey = "";
            List<Cookie> cookies = getCookies();
            if(cookies!=null){
                for (Cookie cookie : cookies) {
                    // Keeps the last cookie named t_skey as "t_skey=value"; skey stays empty if
                    // there is none.
                    skey = "t_skey".equals(cookie.name()) ? ("t_skey" + "=" + cookie.value()) : skey;
                }
            }

            if (!url.contains("?")) {
                url += "?" + skey;
            } else if (url.contains("=")) {
                url += "&" + skey;
            }

            if (!url.contains("market=android")) {
                if (!url.contains("?")) {
                    url += "?market=android";
                }
                if (url.contains("?") && url.contains("=")) {
                    url += "&market=android";
                }
            }

            String deviceId = "device_id=" + DeviceUtils.getDeviceId(activity);
            if (!url.contains(deviceId)) {
                if (!url.contains("?")) {
                    url += "?" + deviceId;
                }
                if (url.contains("?") && url.contains("=")) {
                    url += "&" + deviceId;
                }
            }
            // The finished URL is the key under which the cookies are written into the web cookie
            // store.
            syncCookies(activity, url);
        }
        return url;
    }

    /**
     * 同步cookie
     */
    private static void syncCookies(Context context, String url) {
        // First clears session cookies in the web CookieManager. It then sets each cookie from the
        // static list under the given URL as bare name=value, without its domain, path or expiry.
        // sync() pushes the changes through CookieSyncManager.
        List<Cookie> cookies = getCookies();
        ApiClient.log("dev", "添加Cookie成功前---" + cookies.size());
        if (cookies != null) {
            StringBuffer sBuffer = new StringBuffer();

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            for (Cookie cookie : cookies) {
                String cookieName = cookie.name();
                String cookieValue = cookie.value();
                String domainName = cookie.domain();
                cookieManager.setCookie(url, cookieName + "=" + cookieValue);
            }
            ApiClient.log("dev", "添加Cookie成功后---" + cookieManager.getCookie(url));
            CookieSyncManager.getInstance().sync();//同步
        }
    }

    /**
     * 同步cookie
     */
    public static String syncCookiesAndGetUrl(Context context, String url) {
        // Performs the same steps as syncCookies, but is public and returns the URL unchanged.
        List<Cookie> cookies = getCookies();
        ApiClient.log("dev", "添加Cookie成功前---" + cookies.size());
        if (cookies != null) {
            StringBuffer sBuffer = new StringBuffer();

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            for (Cookie cookie : cookies) {
                String cookieName = cookie.name();
                String cookieValue = cookie.value();
                String domainName = cookie.domain();
                cookieManager.setCookie(url, cookieName + "=" + cookieValue);
            }
            ApiClient.log("dev", "添加Cookie成功后---" + cookieManager.getCookie(url));
            CookieSyncManager.getInstance().sync();//同步
        }
        return url;
    }

    private static class PersistentCookieJar implements CookieJar {
        /**
         * Connects OkHttp's cookie handling to PersistentCookieStore, which is created with the
         * application context.
         */
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getInstance().getApplicationContext());

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Saves each cookie under the response URL and then replaces the static list. A null
            // or empty list changes nothing.
            if (null != cookies && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.saveCookie(url, item);
                }
                setCookies(cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Requests get cookies only from the persistent store, never from the static list.
            List<Cookie> cookies = cookieStore.loadCookies(url);
            ApiClient.log("dev", "请求加载cookie-----:" + cookies.size() + "|" + url.toString());
            for (int i = 0; i < cookies.size(); i++) {
            }
            return cookies;
        }
    }
}
