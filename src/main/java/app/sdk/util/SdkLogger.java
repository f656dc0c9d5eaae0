/*
 * Writes debug messages through Log.d under a fixed tag, but only when the static debugEnabled
 * flag is true and the message is not empty.
 */
package app.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class SdkLogger {
    /**
     * Defaults to false, so nothing is logged until some code sets it.
     */
    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d("bd_uc_open_sdk", msg);
    }

}
