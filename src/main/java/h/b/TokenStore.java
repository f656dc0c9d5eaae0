/*
 * Each call overwrites last_abtk and its time in ymg_vars; a null context or null token leaves
 * them as they were.
 */
package h.b;

import android.content.Context;

/** Keeps the last token Entrance.sign handed out, with its time. */
public class TokenStore {

    public static void report(Context context, String abtk) {
        if (context == null || abtk == null) {
            return;
        }
        context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE).edit()
                .putString("last_abtk", abtk)
                .putLong("last_abtk_time", System.currentTimeMillis())
                .apply();
    }
}
