/*
 * Reads TH.sDebug on every call, so a change to the switch at runtime takes effect at once; null
 * messages log as "null".
 */
package com.baidu.techain.util;

import android.util.Log;

import com.baidu.techain.ac.TH;

/** Tagged debug log of the push SDK's payload classes; silent unless TH.sDebug. */
public class LogUtil {
    public static void log(String tag, String msg) {
        if (TH.sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
