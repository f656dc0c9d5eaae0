/*
 * Queries the active network from the connectivity service on every call; a missing service or
 * network counts as not connected.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.bce.bootstrap.App;

/**
 * The current connection of the device, as the connectivity service reports it.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", another type name, or "NONE" without a connection.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Otherwise the platform's type name, e.g. WIFI or MOBILE.
        return info.getTypeName();
    }
}
