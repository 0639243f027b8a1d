/*
 * OkHttp interceptor that rebuilds every request with a fixed User-Agent and, for hdBaseUrl
 * requests, the session token from ApiClient. It then sends the request and rewrites the reply's
 * Cache-Control header according to whether the device is online, showing a toast when it is
 * offline. Debug logging through ApiClient.log records the request, the names of any form fields,
 * the number of stored cookies and the response.
 */
package com.caldetec.mobile.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.util.HttpClientProvider;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    private final String userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String requestText = original.toString();
        Request.Builder requestBuilder = null;
        // The new builder copies only the URL, the method and the body, so any other headers on
        // the original request are not carried over.
        if ("POST".equals(original.method())) {//Post请求
            requestBuilder = new Request.Builder()
                    .url(original.url())
                    .removeHeader("User-Agent")// 移除旧的
                    .addHeader("User-Agent", userAgent)// 添加真正的头部
                    .post(original.body());
        } else {//Get请求
            requestBuilder = new Request.Builder()
                    .url(original.url())
                    .removeHeader("User-Agent")// 移除旧的
                    .addHeader("User-Agent", userAgent)// 添加真正的头部
                    .get();

        }
        Request request = requestBuilder.build();
        BaseApplication.getInstance();
        // The test is a substring match on the whole request text, so any request whose printed
        // form contains hdBaseUrl gets the Token header.
        if (requestText.contains(ApiClient.hdBaseUrl) && !TextUtils.isEmpty(ApiClient.getToken())) {//统一加上token
            if ("GET".equals(original.method())) {
                request = new Request.Builder()
                        .addHeader("Token", ApiClient.getToken())
                        .url(original.url())
                        .get()
                        .build();
            } else {
                requestBuilder = new Request.Builder()
                        .addHeader("Token", ApiClient.getToken())
                        .url(original.url())
                        .post(original.body());
                request = requestBuilder.build();
            }
            ApiClient.log("ysl", "VIP客服请求=====>" + request.toString());
        }
        Response proceed = chain.proceed(request);

        // Connectivity is checked only after chain.proceed has returned, so it affects how the
        // reply is labelled and whether the toast shows, not whether the request is sent.
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(BaseApplication.getInstance().getApplicationContext());
        if (!networkAvailable) {
            // OkHttp runs this on its own threads, so the toast goes to the main thread.
            new Handler(Looper.getMainLooper()).post(new NoNetworkToast());

            original = original.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            // 60 × 60 × 24 × 28 = 2,419,200 seconds, which is four weeks.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            proceed = proceed.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        } else {
            // 60 × 60 = 3,600 seconds, so while online the reply is marked fresh for one hour.
            int maxAge = 60 * 60;
            proceed = proceed.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }

        //显示post 参数名
        if (original.body() instanceof FormBody && original.body() != null) {
            // Only the field names are logged, never their values. For example, a form with phone
            // and password fields logs "phone,password,".
            String paramsStr = "";
            FormBody body = (FormBody) original.body();
            for (int i = 0; i < body.size(); i++) {
                paramsStr += "" + body.encodedName(i) + ",";
            }
            ApiClient.log("ysl", "POST请求Body=====>" + paramsStr);
        }

        // Only the number of cookies is logged, not their contents.
        String cookieCount = String.valueOf(HttpClientProvider.getCookies().size());

        ApiClient.log("ysl", "请求信息=====>" + original.toString() + " ====>" + "cookie信息：" + cookieCount);
        ApiClient.log("ysl", "返回信息=====>" + proceed.toString());
        return proceed;
    }
}
