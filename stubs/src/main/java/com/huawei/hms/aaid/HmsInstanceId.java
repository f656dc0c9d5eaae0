package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for Huawei HMS's instance id (com.huawei.hms.aaid.HmsInstanceId): a push token comes
 * from the device's HMS Core service, which this machine does not have, so getToken fails.
 */
public class HmsInstanceId {

    public static final int NO_HMS_CORE = -1;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(NO_HMS_CORE, "HMS Core is not available on this device");
    }
}
