/*
 * Copies every Set-Cookie header of each response into the cookie store under the console base
 * URL, whichever host answered. It also keeps the device token value in preferences.
 */
package com.baidu.bce.network.interceptor;

import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.SpUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存响应中的Set-Cookie
 */

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        List<String> cookieList = originalResponse.headers().values("Set-Cookie");
        if (cookieList != null && !cookieList.isEmpty()) {
            for (String cookie : cookieList) {
                if (cookie.contains("bce-device-token=")) {
                    cookie = cookie.replaceAll(" Expires=[^;]*;", "");
                    // Example: "bce-device-token=abc; Expires=...; Path=/" becomes
                    // "bce-device-token=abc; Path=/" and stores abc. An empty value stores an
                    // empty string because of the -1 limit.
                    SpUtil.putString("bce-device-token", cookie.split(";")[0].split("=", -1)[1]);
                }
                CookieUtil.setCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL, cookie);
            }
        }
        return originalResponse;
    }
}
