/*
 * Cordova plugin that, on dismissDialog, posts a DismissDialogEvent to the default EventBus so
 * that subscribers elsewhere can close the loading dialog. The JavaScript callback is never
 * answered, and every action returns true.
 */
package com.baidu.bce.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.event.Event;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class LoadingDialogPlugin extends CordovaPlugin {

    private static final String ACTION_DISMISS_DIALOG = "dismissDialog";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case ACTION_DISMISS_DIALOG:
                EventBus.getDefault().post(new Event.DismissDialogEvent());
                break;
            default:
                break;
        }
        return true;
    }
}
