/*
 * Forwards a vendor notification click to PushHelper as an onNotificationClicked event of type 3,
 * carrying the message's skip content.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        if (TH.sDebug) {
            Logger2.log("VIVOPushReceiver onNotificationClicked");
        }
        Intent tIntent = new Intent();
        tIntent.putExtra("content", upsNotificationMessage.getSkipContent());
        tIntent.putExtra("type", 3);
        PushHelper.dispatchEvent(context, "onNotificationClicked", tIntent);
    }

    /**
     * Only logs; the registration ID reaches listeners through VIVOPushProxy.onStateChanged, which
     * reads it from PushClient.
     */
    @Override
    public void onReceiveRegId(Context context, String s) {
        if (TH.sDebug) {
            Logger2.log("VIVOPushReceiver onReceiveRegId");
        }

    }
}
