package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi MiPush's client (com.xiaomi.mipush.sdk.MiPushClient): registration goes to
 * the device's MiPush service, which this machine does not have, so no registration result ever
 * arrives and there is no reg id.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    /**
     * setAlias and setUserAccount send nothing, so no onCommandResult ever follows, as it does in
     * MiPush.
     */
    public static void setAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }
}
