/*
 * Two static checks on the running device. One reports risk when a debugger is connected or an su
 * file exists at a fixed path. The other matches the build fingerprint and hardware strings
 * against emulator markers. Neither check uses its Context argument, and both read the device
 * state again on every call.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.io.File;

/** The device-risk SDK's environment checks: a risky device gets no signed token. */
public class EnvChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    /** Rooted (an su binary) or a debugger attached. */
    public static boolean isRiskDetected(Context context) {
        // A connected debugger is enough on its own, so the file paths are not examined in that
        // case.
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** An emulator image, where the SDK does not run. */
    public static boolean isEnvUnsupported(Context context) {
        // String.valueOf turns a null build field into the text "null", so the string tests below
        // cannot throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
