package com.caldetec.mobile.util;

import com.caldetec.mobile.BaseApplication;

import okhttp3.OkHttpClient;

import retrofit2.ab;
import retrofit2.j;
import retrofit2.y;

public abstract class ApiClientBase {
    private static final String apiBaseUrl;
    private static final String hdBaseUrl;
    private static y apiRetrofit;
    private static y hdRetrofit;
    private static OkHttpClient httpClient;

    static {
        BaseApplication.getInstance();
        apiBaseUrl = "https://api.mall.example";
        BaseApplication.getInstance();
        hdBaseUrl = "https://hd.mall.example";
    }

    /**
     * Built once on first call and reused; both Retrofit instances share the one OkHttpClient, so
     * its cookie jar, interceptor and cache apply to both hosts.
     */
    protected static y getApiRetrofit() {
        if (null == apiRetrofit) {
            if (null == httpClient) {
                httpClient = HttpClientProvider.getClient();
            }
            // 基础地址、两个工厂和共用的 OkHttp 客户端
            apiRetrofit = new y.a_2()
                    .a(apiBaseUrl)
                    .a(j.a())
                    .a(ab.a())
                    .a(httpClient)
                    .a();
        }
        return apiRetrofit;
    }

    /**
     * Same as getApiRetrofit but with hdBaseUrl.
     */
    protected static y getHdRetrofit() {
        if (null == hdRetrofit) {
            if (null == httpClient) {
                httpClient = HttpClientProvider.getClient();
            }
            hdRetrofit = new y.a_2()
                    .a(hdBaseUrl)
                    .a(j.a())
                    .a(ab.a())
                    .a(httpClient)
                    .a();
        }
        return hdRetrofit;
    }
}
