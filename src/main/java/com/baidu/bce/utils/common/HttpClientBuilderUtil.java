/*
 * Prepares one OkHttp client builder with 60-second connect and read timeouts, redirects turned
 * off, the app's DNS resolver and a logging interceptor; callers take the builder and build
 * clients from it.
 */
package com.baidu.bce.utils.common;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class HttpClientBuilderUtil {

    private OkHttpClient.Builder builder;

    public HttpClientBuilderUtil() {
        // With redirects off, a 3xx response comes back to the caller as it is.
        // getOkHttpClientBuilder returns this same builder, so a caller's changes carry into later
        // builds from this instance.
        builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor());
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return builder;
    }

    private static boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
