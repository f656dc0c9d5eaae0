/*
 * register and unRegister do nothing here and call nothing back.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Stand-in for Meizu Push's manager: registration goes to the device's Meizu push service, which
 * this machine does not have, so no registration status ever arrives.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
