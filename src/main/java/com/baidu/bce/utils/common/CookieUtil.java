/*
 * Wraps the WebView CookieManager so native code and web pages share cookies. It can read all
 * cookies for a URL, read one named cookie, set one, or clear all. Each call first creates the
 * CookieSyncManager instance, which older platforms need before CookieManager is used. On API 21
 * and up, writes are flushed to storage.
 */
package com.baidu.bce.utils.common;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.bce.bootstrap.App;

public class CookieUtil {
    @SuppressWarnings("deprecation")
    public static void clearAllCookie() {
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing null skips the completion callback.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public static String getCookie(String url) {
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookiemanager = CookieManager.getInstance();
        String cookieStr = cookiemanager.getCookie(url);
        return cookieStr == null ? "" : cookieStr;
    }

    /**
     * Splits the cookie string on "; " and returns the value of the first entry that starts with
     * the name followed by "=". For "a=1; token=xy" and the name "token", it returns "xy". When
     * nothing matches, or there are no cookies, it returns "".
     */
    public static String getCookie(String url, String cookieName) {
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookiemanager = CookieManager.getInstance();
        String cookieStr = cookiemanager.getCookie(url);
        if (!TextUtils.isEmpty(cookieStr)) {
            String[] cookies = cookieStr.split("; ");
            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie) && cookie.startsWith(cookieName + "=")) {
                    // 取等号后的全部内容作为值，值为空时返回空串
                    return cookie.substring(cookieName.length() + 1).trim();
                }
            }
        }
        return "";
    }

    public static void setCookie(String url, String value) {
        // Does nothing when url or value is empty. value is one cookie string such as name=value.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            CookieSyncManager.createInstance(App.getApp());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        }
    }
}
