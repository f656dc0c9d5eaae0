package com.baidu.sapi2;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stand-in for the passport SDK's account manager: the session that a sign-in through
 * {@link PassportSDK} stores (bduss, uid, displayname), kept in the SDK's store so it outlives a
 * restart of the app; logout clears it.
 */
public class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService accountService = new SapiAccountService();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    /** One value of the session ("bduss", "uid", "displayname"), or null when signed out. */
    public String getSession(String key) {
        return PassportServer.store().getString("session." + key, null);
    }

    /** The session, or null when signed out. */
    public SapiAccount getSession() {
        String bduss = getSession("bduss");
        if (TextUtils.isEmpty(bduss)) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.bduss = bduss;
        account.uid = getSession("uid");
        account.displayname = getSession("displayname");
        return account;
    }

    public void logout() {
        PassportServer.store().edit().remove("session.bduss").remove("session.uid")
                .remove("session.displayname").commit();
    }

    void signIn(String bduss, String uid, String displayname, int loginType) {
        SharedPreferences.Editor editor = PassportServer.store().edit();
        editor.putString("session.bduss", bduss).putString("session.uid", uid)
                .putString("session.displayname", displayname).putInt("last_login_type", loginType).commit();
    }
}
