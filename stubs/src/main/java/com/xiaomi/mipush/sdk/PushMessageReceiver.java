package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi MiPush's receiver (com.xiaomi.mipush.sdk.PushMessageReceiver): the
 * superclass whose callbacks the MiPush service calls; no such service runs here, so broadcasts
 * carry nothing for it.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty, so none of the callbacks below is ever called; the library's onReceive hands MiPush
     * broadcasts on to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
