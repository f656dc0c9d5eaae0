/*
 * Wraps one multi-process MMKV store with the ID "bce" behind static typed getters and setters,
 * each with a fixed default for missing keys. init or getKv must run before the other accessors,
 * because they use kv directly. getKv initializes the store on first use from the application
 * context. Maps are saved as Gson JSON strings, and importSharedPreferences moves the old "bce"
 * SharedPreferences file into this store.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bce.bootstrap.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * mmkv 工具类
 */
public class MMKVUtil {

    private static final String MMKV_ID = "bce";
    /**
     * Shared by every method here and by SpUtil through getKv; stays null until init runs.
     */
    private static MMKV kv;

    /**
     * These key names match SpUtil's constants, so both classes reach the same entries.
     */
    public static final String BCE_DEVICE_TOKEN = "bce-device-token";
    public static final String BCE_DEVICE_ID = "bce-device-id";
    public static final String LAST_REMIND_OPEN_NOTIFY = "last_remind_open_notify";
    public static final String UC_ID = "uc_id";
    public static final String MFA_CODES = "mfaCodes";
    public static final String CONFIG_PRODUCT_STRING = "configProductString";
    public static final String AGREE_DANGEROUS_PROTOCOL = "agreeDangerousProtocol";
    public static final String SHOWED_BCC_GUIDE = "showed_bcc_guide";
    public static final String FIRST_START = "first_start";

    public static void init(Context context) {

        // MMKV.initialize must come before mmkvWithID; multi-process mode lets the app's other
        // processes open the same store.
        MMKV.initialize(context);

        //多进程方式
        kv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static MMKV getKv() {
        // Lazy path for callers such as SpUtil that may run before init.
        if (kv == null) {
            init(App.getApp());
        }
        return kv;
    }

    //boolean 值
    public static void putBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    public static Boolean getBoolean(String key) {
        return kv.decodeBool(key, false);
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return kv.decodeBool(key, defaultValue);
    }

    public static int getInteger(String key) {
        // A missing key yields 1 here, not 0.
        return kv.decodeInt(key, 1);
    }

    public static int getInteger(String key, int defaultVaule) {
        return kv.decodeInt(key, defaultVaule);
    }

    public static void putInteger(String key, int value) {
        kv.encode(key, value);
    }


    public static void putString(String key, String value) {
        kv.encode(key, value);
    }

    public static String getString(String key) {
        return kv.decodeString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return kv.decodeString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        kv.encode(key, value);
    }

    public static long getLong(String key) {
        return kv.decodeLong(key, 0);
    }

    public static void importSharedPreferences(Context context) {
        getKv();
        // Opens the same "bce" file that SpUtilOld writes, so its entries carry over under the
        // same keys.
        SharedPreferences sharedPreferences = context.getSharedPreferences("bce", Context.MODE_PRIVATE);
        // Clearing afterwards means a second call finds nothing left to import; commit writes
        // synchronously before returning.
        kv.importFromSharedPreferences(sharedPreferences);
        //清空已迁移的SharedPreferences
        sharedPreferences.edit().clear().commit();
    }

    public static <K, T> void putMap(String key, Map<K, T> map) {
        // A null or empty map is stored as "", which getMap reads back as an empty HashMap.
        String value = "";
        if (map != null && !map.isEmpty()) {
            value = new Gson().toJson(map);
        }
        kv.encode(key, value);
    }

    public static <K, T> Map<K, T> getMap(String key) {
        Map<K, T> map = new HashMap<K, T>();
        // A missing key defaults to null, so both absent and empty values take the early return.
        String value = kv.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return map;
        }

        return (Map<K, T>) new Gson().fromJson(value, new TypeToken<Map<K, T>>() {
        }.getType());

    }


    /**
     * 删除某一个key
     *
     * @param key 要删除的key
     */
    public static void removeKey(String key) {
        kv.removeValueForKey(key);
    }
}
