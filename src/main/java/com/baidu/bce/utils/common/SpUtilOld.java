/*
 * Stores settings in the private Android SharedPreferences file "bce", the same file
 * MMKVUtil.importSharedPreferences copies into MMKV and then clears. Every call looks the file up
 * again through App.getApp(), so the application must exist first. Writes use apply, which updates
 * the in-memory values at once and saves to disk in the background. Maps are kept as Gson JSON
 * strings under their key.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bce.bootstrap.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SpUtilOld {

    private static final String SP_NAME = "bce";

    public static final String BCE_DEVICE_TOKEN = "bce-device-token";
    public static final String BCE_DEVICE_ID = "bce-device-id";
    public static final String LAST_REMIND_OPEN_NOTIFY = "last_remind_open_notify";

    public static final String UC_ID = "uc_id";

    public static final String MFA_CODES = "mfaCodes";

    public static final String CONFIG_PRODUCT_STRING = "configProductString";
    public static final String AGREE_DANGEROUS_PROTOCOL = "agreeDangerousProtocol";

    public static final String SHOWED_BCC_GUIDE = "showed_bcc_guide";
    public static final String FIRST_START = "first_start";


    public static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //boolean 值
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor sp = getSp(App.getApp()).edit();
        sp.putBoolean(key, value);
        // apply returns without waiting for the disk write, yet a getBoolean right after already
        // sees the new value.
        sp.apply();
    }

    public static boolean getBoolean(String key) {
        return getSp(App.getApp()).getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSp(App.getApp()).getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor sp = getSp(App.getApp()).edit();
        sp.putString(key, value);
        sp.apply();
    }

    public static String getString(String key) {
        return getSp(App.getApp()).getString(key, "");
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor sp = getSp(App.getApp()).edit();
        sp.putLong(key, value);
        sp.apply();
    }

    public static long getLong(String key) {
        return getSp(App.getApp()).getLong(key, 0);
    }

    public static <K, T> void putMap(String key, Map<K, T> map) {
        // A null or empty map is saved as "", so getMap returns a fresh empty HashMap for it.
        String value = "";
        if (map != null && !map.isEmpty()) {
            value = new Gson().toJson(map);
        }
        SharedPreferences.Editor sp = getSp(App.getApp()).edit();
        sp.putString(key, value);
        sp.apply();
    }

    public static <K, T> Map<K, T> getMap(String key) {
        Map<K, T> map = new HashMap<K, T>();
        // The null default lets both a missing key and an empty string reach the early return.
        String value = getSp(App.getApp()).getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return map;
        }

        return (Map<K, T>) new Gson().fromJson(value, new TypeToken<Map<K, T>>() {
        }.getType());

    }

    public static void remove(String key) {
        SharedPreferences.Editor sp = getSp(App.getApp()).edit();
        // Removes only this key from the file; a copy already imported into MMKV is untouched.
        sp.remove(key);
        sp.apply();
    }


}
