/*
 * Wraps one preferences file opened in multi-process mode. Reads go straight to the file, and
 * putString commits synchronously, so the value is on disk when the call returns.
 */
package storage.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The UC SDK's key/value store for the multi-process token mode (UcManager.localStorageEnabled). */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("uc_open_sdk_store", Context.MODE_MULTI_PROCESS);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
