package com.baidu.puying.ac;

import android.content.Context;

/**
 * Stand-in for the security SDK class com.baidu.puying.ac.HH (a vendor service's client): its
 * initialisation has nothing to start on this machine. Only the member the app calls.
 */
public class HH {

    public static void init(Context context, String appId, String appKey) {
    }
}
