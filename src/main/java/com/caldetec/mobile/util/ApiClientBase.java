/*
 * Lazily builds two Retrofit instances, one for apiBaseUrl and one for hdBaseUrl, which subclasses
 * reach through the protected getters. Both use Gson conversion, RxJava call adaptation and one
 * OkHttpClient taken from HttpClientProvider and shared between them. The base URLs are fixed when
 * the class is first loaded and do not change afterwards.
 */
package com.caldetec.mobile.util;

import com.caldetec.mobile.BaseApplication;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public abstract class ApiClientBase {
    // 服务器地址可由系统属性 server.api / server.hd 设置
    public static final String apiBaseUrl;
    public static final String hdBaseUrl;
    private static Retrofit apiRetrofit;
    private static Retrofit hdRetrofit;
    private static OkHttpClient httpClient;

    static {
        BaseApplication.getInstance();
        // Each property is read once, in the static block; when it is unset, the built-in host is
        // used.
        apiBaseUrl = System.getProperty("server.api", "https://api.mall.example");
        BaseApplication.getInstance();
        hdBaseUrl = System.getProperty("server.hd", "https://hd.mall.example");
    }

    /**
     * Builds on the first call and returns the same instance afterwards. The client is fetched
     * only if getHdRetrofit has not already fetched it, so both Retrofits share one OkHttpClient.
     */
    protected static Retrofit getApiRetrofit() {
        if (null == apiRetrofit) {
            if (null == httpClient) {
                httpClient = HttpClientProvider.getClient();
            }
            // 基础地址、两个工厂和共用的 OkHttp 客户端
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return apiRetrofit;
    }

    protected static Retrofit getHdRetrofit() {
        if (null == hdRetrofit) {
            if (null == httpClient) {
                httpClient = HttpClientProvider.getClient();
            }
            hdRetrofit = new Retrofit.Builder()
                    .baseUrl(hdBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return hdRetrofit;
    }
}
