package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for vivo Push's receiver (com.vivo.push.sdk.OpenClientPushMessageReceiver): the
 * superclass whose callbacks the vivo push service calls; no such service runs here.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty, so no broadcast ever reaches the two callbacks; the library's onReceive dispatches
     * them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
