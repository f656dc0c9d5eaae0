/*
 * Cordova plugin that lets page script ask for native screens: it opens a URL in a new web
 * activity, posts an EventBus event to hide the native title bar, or opens the login screen.
 * execute stores the caller's callback in a field so that onActivityResult can answer the login
 * request once the login activity returns. Only the login request is answered later; the web view
 * is started with a request code the result handler ignores.
 */
package com.baidu.bce.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class NativeActionPlugin extends CordovaPlugin {

    public static final String ACTION_HIDE_NATIVE_TITLE_BAR = "hideNativeTitleBar";
    /**
     * Request code that lets onActivityResult recognise the login activity returning.
     */
    private static final int REQUEST_SHOW_NATIVE_LOGIN_VIEW = 0x123;
    public static final String ACTION_OPEN_NEW_WEB_VIEW = "openNewWebView";
    public static final String ACTION_SHOW_NATIVE_LOGIN_VIEW = "showNativeLoginView";

    /**
     * Holds the callback from the latest execute call; each call replaces it, so a login result
     * goes to whichever callback was stored last.
     */
    private CallbackContext callbackContext = null;

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returning false tells Cordova the action was not handled; the callback is not stored in
        // this case.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        this.callbackContext = callbackContext;

        switch (action) {
            case ACTION_OPEN_NEW_WEB_VIEW:
                // With null args nothing is opened, yet execute still returns true.
                if (args != null) {
                    String url = "";
                    if (args.length() > 0) {
                        url = args.getString(0);
                    }

                    // A missing or empty first argument ends the call with false and no activity
                    // is started.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    } else {
                        Intent aIntent = new Intent(cordova.getActivity(), CordovaWebActivity.class);
                        aIntent.putExtra("url", url);

                        // The extra carries the colour resource id, not the resolved colour value.
                        aIntent.putExtra("status_bar_color", R.color.white);
                        aIntent.putExtra("statusBarDarkFont", true);

                        // Request code 0 matches no case in onActivityResult, so closing this web
                        // view sends nothing back.
                        cordova.startActivityForResult(this, aIntent, 0);
                    }
                }
                break;
            case ACTION_HIDE_NATIVE_TITLE_BAR:
                EventBus.getDefault().post(new Event.HideNativeTitleBarEvent());
                break;
            case ACTION_SHOW_NATIVE_LOGIN_VIEW:
                Intent aIntent = new Intent(cordova.getActivity(), LoginActivity.class);
                cordova.startActivityForResult(this, aIntent, REQUEST_SHOW_NATIVE_LOGIN_VIEW);
                break;
        }

        // Any other non-empty action also reaches here and reports true without doing anything.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_SHOW_NATIVE_LOGIN_VIEW:
                if (callbackContext != null) {
                    // Success or error comes from the global App.isLogin flag, not from
                    // resultCode.
                    if (App.isLogin) {
                        callbackContext.success();
                    } else {
                        callbackContext.error("");
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
}
