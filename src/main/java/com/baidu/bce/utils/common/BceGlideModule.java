/*
 * Makes Glide fetch every GlideUrl image through one custom OkHttp client instead of its default
 * loader. registerComponents builds the client (60-second timeouts, OkHttpDns resolution, logging,
 * then a cookie interceptor) and registers it with Glide.
 */
package com.baidu.bce.utils.common;

import android.content.Context;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义glide模块
 */
@com.bumptech.glide.annotation.GlideModule
public class BceGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // 自定义OKHttpClient拦截图片的所有网络请求，添加Cookie处理
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                // 这里设定 允许 retry 但这并不保证一定会重试
                .retryOnConnectionFailure(true)
                .dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                .addInterceptor(new Interceptor() {
                    // Runs after the logging interceptor, so that interceptor sees each request
                    // before the Cookie header is added.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The console's session goes only to the console's own hosts, over https
                        // (the call's own URL: the server setting may have rewritten the chain's).
                        HttpUrl target = chain.call().request().url();
                        if (!target.isHttps() || !target.host().endsWith(".baidu.com")) {
                            return chain.proceed(chain.request());
                        }
                        // addHeader appends rather than replaces, so any Cookie header already on
                        // the request stays. The cookie is read again on every request.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Cookie", CookieUtil.getCookie("https://console.bce.baidu.com/")) // 添加Cookie到请求头中
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .build();

        // replace swaps out Glide's default URL loader, so all GlideUrl loads use this client.
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));

    }
}
