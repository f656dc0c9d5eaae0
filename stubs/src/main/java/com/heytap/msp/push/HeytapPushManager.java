package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for OPPO (Heytap) Push's manager (com.heytap.msp.push.HeytapPushManager): push needs
 * the device's OPPO push service, which this machine does not have: not supported, and a
 * registration answers with an error.
 */
public class HeytapPushManager {

    public static final int NOT_SUPPORTED = -1;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            // Registration always fails at once through onError; the library answers registration
            // through onRegister.
            callback.onError(NOT_SUPPORTED, "OPPO push service is not available on this device");
        }
    }

    public static void unRegister() {
    }
}
