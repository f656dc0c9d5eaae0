package com.hihonor.push.sdk;

import android.content.Context;

/**
 * Stand-in for Honor Push's client (com.hihonor.push.sdk.HonorPushClient): a push token comes
 * from the device's Honor push service, which this machine does not have, so getPushToken fails.
 */
public class HonorPushClient {

    public static final int NOT_SUPPORTED = -1;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitEnabled) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(NOT_SUPPORTED, "Honor push service is not available on this device");
    }
}
