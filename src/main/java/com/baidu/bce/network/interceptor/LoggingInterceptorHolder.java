package com.baidu.bce.network.interceptor;

import com.baidu.bce.network.ServerSetting;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http Log拦截器
 */

public class LoggingInterceptorHolder {


    private static final String TAG = "HttpLog";
    private static HttpLoggingInterceptor interceptor;
    /**
     * Every OkHttp client of the app adds this interceptor, so it is where the server setting
     * sends requests to the configured server (ServerSetting); otherwise it logs as before.
     */
    private static final Interceptor SERVER_OR_LOG = chain -> ServerSetting.server() == null
            ? interceptor.intercept(chain) : chain.proceed(ServerSetting.rewrite(chain.request()));

    /**
     * Lazily builds one shared interceptor. Its logger discards every message, so nothing is
     * printed.
     */
    public static Interceptor getInterceptor() {
        if (interceptor == null) {
            synchronized (LoggingInterceptorHolder.class) {
                // 日志输出为空实现
                interceptor = new HttpLoggingInterceptor(
                        message -> {
                        });
                // At BODY level, full request and response bodies are still read and buffered even
                // though the output is dropped.
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
        }
        return SERVER_OR_LOG;
    }

}
