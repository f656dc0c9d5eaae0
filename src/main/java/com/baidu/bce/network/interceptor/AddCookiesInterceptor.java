/*
 * Rewrites the headers of each outgoing request. It adds the console's stored cookies, a csrftoken
 * taken from the bce-user-info cookie, a UTF-8 charset hint, keep-alive and an encoded app
 * User-Agent; cookies are read fresh on every call.
 */
package com.baidu.bce.network.interceptor;

import android.os.Build;

import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 向header的Cookie中添加Cookie对象
 *
 */

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Headers.Builder headersBuilder = chain.request().headers().newBuilder();
        headersBuilder.set("Accept-Charset", "UTF-8");
        // set() replaces any same-named header the request already had. Surrounding quotes are
        // stripped, so a stored value "abc" is sent as abc.
        headersBuilder.set("csrftoken",
                CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL, "bce-user-info").replace("\"", ""));
        headersBuilder.set("Cookie", new StringBuilder(CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL)).toString());
        // Plain form before encoding: cloud console/<versionName> (<manufacturer>; Android
        // <release>).
        headersBuilder.set("User-Agent", AppUtil.encodeUserAgent("cloud console/"
                + AppUtil.getVersionName() + " (" + Build.MANUFACTURER + "; Android "
                + Build.VERSION.RELEASE + ")"));
        headersBuilder.set("Connection", "keep-alive");
        builder.headers(headersBuilder.build());
        return chain.proceed(builder.build());
    }
}
