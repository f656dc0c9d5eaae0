package com.baidu.bce.network.interceptor;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http Log拦截器
 */

public class LoggingInterceptorHolder {


    private static final String TAG = "HttpLog";
    private static HttpLoggingInterceptor interceptor;

    /**
     * Lazily builds one shared interceptor. Its logger discards every message, so nothing is
     * printed.
     */
    public static HttpLoggingInterceptor getInterceptor() {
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
        return interceptor;
    }

}
