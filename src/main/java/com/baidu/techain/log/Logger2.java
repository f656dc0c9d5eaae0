/*
 * Writes one debug line under the techain tag; a null message logs as "null" rather than failing.
 */
package com.baidu.techain.log;

import android.util.Log;

/** The push SDK's debug log (callers check TH.sDebug first). */
public class Logger2 {
    public static void log(String msg) {
        Log.d("techain", String.valueOf(msg));
    }
}
