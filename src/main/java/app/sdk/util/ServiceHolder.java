/*
 * Keeps one lazily created, process-wide holder for a PrefsStore. TokenManager reads and writes
 * token payloads through getStore when UcManager's localStorageEnabled flag is set.
 */
package app.sdk.util;

import android.content.Context;

import storage.local.prefs.PrefsStore;

/** Owns the SDK-scoped local persistence helper used when token caching needs indirection. */
public class ServiceHolder {

    public static ServiceHolder instance;
    public Context appContext;
    public PrefsStore store = null;

    /**
     * Creates the holder with the given context used by SDK persistence helpers.
     */
    public ServiceHolder(Context context) {
        // With a null context the store stays null, and getStore then returns that null.
        if (context == null) {
            return;
        }
        this.appContext = context;
        this.store = new PrefsStore(context);
    }

    public static PrefsStore getStore(Context context) {
        // Only the context of the first call is used; contexts passed to later calls are ignored.
        if (instance == null) {
            instance = new ServiceHolder(context);
        }
        return instance.store;
    }
}
