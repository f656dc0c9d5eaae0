package com.baidu.sapi2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the passport SDK's utilities: the device's client id (made once, kept in the
 * SDK's store), the last sign-in type, and the passport QR-code link (a URL with a "qrlogin"
 * query parameter) and its parameters.
 */
public class SapiUtils {

    public static String getClientId(Context context) {
        SharedPreferences store = context.getSharedPreferences("sapi2", Context.MODE_PRIVATE);
        String id = store.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            store.edit().putString("client_id", id).commit();
        }
        return id;
    }

    /** 0 before any sign-in. */
    public static int getLastLoginType() {
        return android.app.ActivityThread.currentApplication()
                .getSharedPreferences("sapi2", Context.MODE_PRIVATE).getInt("last_login_type", 0);
    }

    public static boolean isQrLoginSchema(String text) {
        if (text == null || !(text.startsWith("http://") || text.startsWith("https://"))) {
            return false;
        }
        return Uri.parse(text).getQueryParameterNames().contains("qrlogin");
    }

    public static Map<String, String> parseQrLoginSchema(String text) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(text);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
