package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for Xiaomi MiPush's logger: it writes no log file here. */
public class Logger {

    public static void disablePushFileLog(Context context) {
    }
}
