/*
 * Cordova plugin whose showChargeView action opens the native ChargeActivity, except for IAM
 * sub-users without admin rights, who get a toast instead. The callback is never invoked, and
 * execute always returns true.
 */
package com.baidu.bce.plugin;

import android.content.Intent;

import com.baidu.bce.bootstrap.App;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.moudel.financial.ui.ChargeActivity;
import com.baidu.bce.utils.common.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ChargePlugin extends CordovaPlugin {
    private static final String ACTION_SHOW_CHARGE_VIEW = "showChargeView";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case ACTION_SHOW_CHARGE_VIEW:
                // Both App flags are read: a sub-user who is also a sub-user admin is let through
                // to the charge screen.
                if (App.isSubUser && !App.isSubUserAdmin) {
                    //IAM子用户不支持该功能
                    cordova.getActivity().runOnUiThread(() ->
                            ToastUtil.show(cordova.getActivity(), "此功能不支持IAM用户使用"));
                } else {
                    cordova.getActivity().startActivity(new Intent(cordova.getActivity(), ChargeActivity.class));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
