/*
 * Lazily builds one shared OkHttpClient and one Retrofit Api on it, both behind synchronized
 * getters, so concurrent first calls build only one of each. getApi builds the client through
 * getOkHttpClient, so every Api call passes the same DNS and interceptor chain. Paths resolve
 * against the common base URL, bodies and answers go through BceGsonConverterFactory, and
 * RxJava2CallAdapterFactory lets Api methods return RxJava types.
 */
package com.baidu.bce.network;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.converter.BceGsonConverterFactory;
import com.baidu.bce.network.interceptor.AddCookiesInterceptor;
import com.baidu.bce.network.interceptor.ConfigBaseUrlInterceptor;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.network.interceptor.NetworkErrorReportInterceptor;
import com.baidu.bce.network.interceptor.NetworkStateCheckInterceptor;
import com.baidu.bce.network.interceptor.ReceivedCookiesInterceptor;
import com.baidu.bce.network.interceptor.RefreshCookieInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The console client: one OkHttpClient carrying the app's interceptors, and the Retrofit Api on
 * the console base URL.
 */
public class HttpManager {
    private static OkHttpClient okHttpClient;
    private static Api api;

    private HttpManager() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        // Built once, with all timeouts at 60 seconds and names resolved by OkHttpDns; application
        // interceptors run in the order they are added, each wrapping the ones after it.
        if (okHttpClient == null) {
            // Order: refuse when offline, pick the host, add cookies, re-login on expiry, store
            // Set-Cookie, report failures; the shared holder comes last (logging / server setting).
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .dns(OkHttpDns.getInstance(App.getApp()))
                    .addInterceptor(new NetworkStateCheckInterceptor())
                    .addInterceptor(new ConfigBaseUrlInterceptor())
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new RefreshCookieInterceptor())
                    .addInterceptor(new ReceivedCookiesInterceptor())
                    .addInterceptor(new NetworkErrorReportInterceptor())
                    .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public static synchronized Api getApi() {
        if (api == null) {
            // Built on getOkHttpClient, so the Api never gets a client of its own.
            api = new Retrofit.Builder()
                    .baseUrl(ConfigBaseUrlInterceptor.COMMON_BASE_URL)
                    .client(getOkHttpClient())
                    .addConverterFactory(BceGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
