/*
 * Cordova plugin that opens the native website contact list for an order ID from page script and
 * reports back whether the user went forward or back. A third action answers at once, finishes the
 * host activity and posts a sticky record-check event for that order. Both list actions share one
 * request code and differ only in the order_source extra, so onActivityResult handles their
 * returns the same way through the callback stored in execute.
 */
package com.baidu.bce.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.record.activity.WebsiteContactListActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPicQualify extends CordovaPlugin {
    private static final String ACTION_START_QUALIFY_LIST = "startWebPicQualifyList";
    private static final String ACTION_START_PC_TO_WAP_QUALIFY_LIST = "startPcToWapPicQualifyList";
    private static final int REQUEST_CODE_QUALIFY_SUCCESS = 100;
    private static final int REQUEST_CODE_FROM_PC_QUALIFY_SUCCESS = 101;
    private static final String SHOW_RECORD_CHECK = "showWapRecordsCheck";
    /**
     * Set by every execute call, even one with an empty action, so the later result goes to the
     * most recent caller.
     */
    private CallbackContext callbackContext = null;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (TextUtils.isEmpty(action)) {
            // An empty action is reported as handled, with nothing done.
            return true;
        }

        switch (action) {
            case ACTION_START_QUALIFY_LIST:
                // getString throws JSONException when args has no first element, and that
                // exception leaves execute.
                String orderId = args.getString(0);
                Intent aIntent = new Intent(cordova.getActivity(), WebsiteContactListActivity.class);
                aIntent.putExtra("order_id", orderId);
                cordova.startActivityForResult(this, aIntent, REQUEST_CODE_QUALIFY_SUCCESS);
                break;
            case ACTION_START_PC_TO_WAP_QUALIFY_LIST:
                String orderId2 = args.getString(0);
                Intent aIntent2 = new Intent(cordova.getActivity(), WebsiteContactListActivity.class);
                aIntent2.putExtra("order_id", orderId2);
                // order_source 1 marks the PC-to-WAP start; the request code stays the same, so
                // the returned result is read the same way.
                aIntent2.putExtra("order_source", 1);
                cordova.startActivityForResult(this, aIntent2, REQUEST_CODE_QUALIFY_SUCCESS);
                break;
            case SHOW_RECORD_CHECK:
                // The callback succeeds and the activity is finished before the order ID is read
                // from args.
                callbackContext.success();
                if (cordova != null && cordova.getActivity() != null && !cordova.getActivity().isFinishing()) {
                    cordova.getActivity().finish();
                }
                String dialogOrderId = args.getString(0);
                // Posted sticky so a subscriber that registers after this activity has finished
                // still receives the event.
                EventBus.getDefault().postSticky(new Event.ShowRecordCheckEvent(dialogOrderId));
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_QUALIFY_SUCCESS && callbackContext != null) {
            String status = "";
            if (intent != null) {
                // Null when the extra is absent; the isEmpty check below also covers null.
                status = intent.getStringExtra("status");
            }
            JSONObject params = new JSONObject();
            if (callbackContext != null) {
                try {
                    // RESULT_OK gives {"type":"next"} plus "status" when present; resultCode 100
                    // gives {"type":"previous"}; any other code, such as a cancel, sends an empty
                    // object.
                    if (resultCode == Activity.RESULT_OK) {
                        params.put("type", "next");
                        if (!TextUtils.isEmpty(status)) {
                            params.put("status", status);
                        }
                    } else if (resultCode == REQUEST_CODE_QUALIFY_SUCCESS) {
                        params.put("type", "previous");
                    }
                } catch (JSONException e) {
                    callbackContext.success(params);
                }

                callbackContext.success(params);
            }
        }
    }
}
