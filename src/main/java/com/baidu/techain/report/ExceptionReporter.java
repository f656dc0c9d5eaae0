/*
 * Logs the throwable with its stack trace as a warning under the techain tag, then returns.
 */
package com.baidu.techain.report;

import android.util.Log;

/** Notes a failure of a vendor push SDK call in the log (nothing else depends on it). */
public class ExceptionReporter {
    public static void report(Throwable t) {
        Log.w("techain", "push vendor call failed", t);
    }
}
