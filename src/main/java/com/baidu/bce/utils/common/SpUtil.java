/*
 * Offers the same typed get and put calls as MMKVUtil, but each goes through MMKVUtil.getKv. That
 * method initializes the shared "bce" store on first use, so these calls work before init has run.
 * Reads and writes use MMKV's SharedPreferences-style methods with fixed defaults, while maps and
 * removal go to MMKVUtil's own methods.
 */
package com.baidu.bce.utils.common;

import com.tencent.mmkv.MMKV;

import java.util.Map;

public class SpUtil {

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

    public static MMKV getSp() {
        // Returns the same instance MMKVUtil uses, so writes here and there share one store.
        return MMKVUtil.getKv();
    }

    //boolean 值
    public static void putBoolean(String key, boolean value) {
        MMKVUtil.getKv().putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
       return  MMKVUtil.getKv().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return  MMKVUtil.getKv().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        MMKVUtil.getKv().putString(key, value);
    }

    public static String getString(String key) {
      // Absent keys read as ""; localLogOut stores "" for the device token, which
      // getPostLoginRequest then skips.
      return  MMKVUtil.getKv().getString(key, "");
    }


    public static void putLong(String key, long value) {
        MMKVUtil.getKv().putLong(key, value);
    }

    public static long getLong(String key) {
        // Absent keys read as 0, which is what PostLoginUtil gets for ucId after localLogOut
        // removes UC_ID.
        return  MMKVUtil.getKv().getLong(key, 0);
    }

    public static <K, T> void putMap(String key,Map<K, T> map){
        MMKVUtil.putMap(key,map);
    }

    public static <K, T> Map<K, T> getMap(String key){
      return  MMKVUtil.getMap(key);
    }

    public static void remove(String key) {
        MMKVUtil.removeKey(key);
    }


}
