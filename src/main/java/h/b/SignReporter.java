/*
 * Writes three keys suffixed with the app key into ymg_vars_shared, so each app key keeps its own
 * last pair and time. A null context writes nothing.
 */
package h.b;

import android.content.Context;

/** Keeps the last service and app tokens SharedInstance.sign handed out for one app key. */
public class SignReporter {

    public static void report(Context context, String abtkSrv, String abtkApp, String appKey) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("ymg_vars_shared", Context.MODE_PRIVATE).edit()
                .putString("last_srv_" + appKey, abtkSrv)
                .putString("last_app_" + appKey, abtkApp)
                .putLong("last_time_" + appKey, System.currentTimeMillis())
                .apply();
    }
}
