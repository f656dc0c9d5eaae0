/*
 * Both methods use the private file uc_open_sdk. With a null context, a returns the default and b
 * does nothing.
 */
package com.baidu.ucopen.util;

import android.content.Context;

/** The UC SDK's own preferences (the tokens uc_token_&lt;ucid&gt;): a = get, b = put. */
public class SharePreferencesUtil {
    private static final String NAME = "uc_open_sdk";

    public static String a(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void b(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply writes in the background, so the value can be read at once in this process but may
        // not be on disk yet.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
