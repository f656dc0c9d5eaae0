/*
 * Fails every request up front while App.isNetworkavailable is false. It shows a toast and throws
 * an IOException instead of touching the network; otherwise the request proceeds unchanged.
 */
package com.baidu.bce.network.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.utils.common.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络状态监测拦截器
 */

public class NetworkStateCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (App.isNetworkavailable) {
            return chain.proceed(request);
        } else {
            // The toast is posted to the main looper, so the calling thread may be any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                ToastUtil.show(App.getApp(), "网络不可用！");
            });
            // OkHttp does not accept a null response: the call fails with this instead.
            throw new IOException("网络不可用");
        }
    }

}
