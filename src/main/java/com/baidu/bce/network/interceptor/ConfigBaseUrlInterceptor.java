/*
 * Sends a request to another backend chosen by its BASE_URL_TYPE header, replacing only scheme,
 * host and port so the built path and query stay intact. The header's first value selects one of
 * the base URLs below. The common value, an unknown value or a missing header leaves the request
 * as it is.
 */
package com.baidu.bce.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigBaseUrlInterceptor implements Interceptor {
    // 自定义Header的Key
    public static final String BASE_URL_TYPE_COMMON = "COMMON_BASE_URL_HEADER";
    /**
     * Values expected in the BASE_URL_TYPE header; each non-common one is mapped to a base URL in
     * the switch of intercept().
     */
    public static final String BASE_URL_TYPE_CLOUD = "BASE_URL_TYPE_CLOUD";
    public static final String BASE_URL_TYPE_TICKET = "BASE_URL_TYPE_TICKET";
    public static final String BASE_URL_TYPE_BEIAN = "BASE_URL_TYPE_BEIAN";
    public static final String BASE_URL_TYPE_RECORD = "BASE_URL_TYPE_RECORD";
    public static final String BASE_URL_TYPE_BOS = "BASE_URL_TYPE_BOS";

    /**
     * COMMON_BASE_URL is also the cookie domain that the cookie interceptors read and write.
     */
    public static final String COMMON_BASE_URL = "https://console.bce.baidu.com/";
    public static final String CLOUD_BASE_URL = "https://www.cloud.example/";
    public static final String TICKET_BASE_URL = "https://ticket.cloud.example/";
    /**
     * The beian and record types point to the same host, so they route identically.
     */
    public static final String CLOUD_BASE_BEIAN_URL = "https://record.cloud.example/";
    public static final String RECORD_BASE_URL = "https://record.cloud.example/";
    public static final String BOS_BASE_URL = "https://static.cloud.example/";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // Only the first value counts if the header was added more than once.
        List<String> headerValues = request.headers("BASE_URL_TYPE");
        if (headerValues != null && headerValues.size() > 0) {
            String headerValue = headerValues.get(0);
            if (!TextUtils.isEmpty(headerValue)) {
                if (headerValue.equals(BASE_URL_TYPE_COMMON)) {
                    // 如果已经是console的url，继续进行之前的请求，不需要额外做什么操作
                    return chain.proceed(request);
                }
                // 切换BaseURL,并在Header中去除掉特定的标记
                HttpUrl httpUrl = null;
                // Removed on the builder only. When no base URL matches, the original request is
                // sent instead, header included.
                newBuilder.removeHeader("BASE_URL_TYPE");
                switch (headerValue) {
                    case BASE_URL_TYPE_CLOUD:
                        httpUrl = HttpUrl.parse(CLOUD_BASE_URL);
                        break;
                    case BASE_URL_TYPE_TICKET:
                        httpUrl = HttpUrl.parse(TICKET_BASE_URL);
                        break;
                    case BASE_URL_TYPE_BEIAN:
                        httpUrl = HttpUrl.parse(CLOUD_BASE_BEIAN_URL);
                        break;
                    case BASE_URL_TYPE_RECORD:
                        httpUrl = HttpUrl.parse(RECORD_BASE_URL);
                        break;
                    case BASE_URL_TYPE_BOS:
                        httpUrl = HttpUrl.parse(BOS_BASE_URL);
                        break;
                    default:
                        break;
                }
                if (httpUrl != null) {
                    HttpUrl oldHttUrl = request.url();
                    // Example: a request for /api/list?page=2 tagged BASE_URL_TYPE_TICKET keeps
                    // /api/list?page=2 and takes the ticket base's scheme, host and port (443, the
                    // https default). The base URLs' own "/" path is ignored.
                    HttpUrl newUrl = oldHttUrl.newBuilder().scheme(httpUrl.scheme()).host(httpUrl.host())
                            .port(httpUrl.port()).build();
                    return chain.proceed(newBuilder.url(newUrl).build());
                } else {
                    return chain.proceed(request);
                }
            }
        }
        return chain.proceed(request);
    }
}
