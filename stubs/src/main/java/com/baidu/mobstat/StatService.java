package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the statistics SDK (com.baidu.mobstat StatService), which reports to the vendor's
 * service: events are only logged on this machine, and only once the user has authorised it.
 * Only the members the app calls.
 */
public class StatService {

    private static final String TAG = "StatService";
    private static volatile boolean authorized = true;

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (authorized) {
            Log.i(TAG, "event " + eventId + ": " + label);
        }
    }

    /** The page's chrome client stays the one the caller set; page views are only logged. */
    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
        if (authorized && webView != null) {
            Log.i(TAG, "tracking web view " + webView.getUrl());
        }
    }
}
