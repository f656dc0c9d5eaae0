/*
 * Cordova plugin that, on the back_to_native action, acknowledges the JavaScript caller and then
 * finishes the hosting Activity unless it is already finishing.
 */
package com.baidu.bce.plugin;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import org.json.JSONArray;

/**
 * 用于关闭当前的Activity
 */
public class BackToNativePlugin extends CordovaPlugin {
    private static final String ACTION_BACK_TO_NATIVE = "back_to_native";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (callbackContext == null) {
            return false;
        }
        // The action is lowercased before comparing, so BACK_TO_NATIVE or any other casing also
        // matches.
        if (!TextUtils.isEmpty(action) && ACTION_BACK_TO_NATIVE.equals(action.toLowerCase())) {
            callbackContext.success();
            CordovaInterface cordova = this.cordova;
            if (cordova != null && cordova.getActivity() != null && !this.cordova.getActivity().isFinishing()) {
                this.cordova.getActivity().finish();
            }
        }
        // Returns true for any non-null callback, even when the action is not recognised.
        return true;
    }
}
