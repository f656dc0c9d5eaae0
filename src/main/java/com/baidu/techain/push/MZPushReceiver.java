/*
 * Turns two vendor push callbacks into PushHelper events tagged with type 2. A notification click
 * becomes onNotificationClicked, carrying the message's self-defined content. A registration
 * status becomes onReceiveRegister, carrying the result code, push ID and SDK version. The
 * remaining callbacks do nothing, so unregistering, tag, alias and switch results produce no
 * event.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The superclass handler runs first; the content string is passed on as it is, unlike in
        // MZPushActivity, which assembles its own JSON.
        super.onNotificationClicked(context, mzPushMessage);
        if (TH.sDebug) {
            Logger2.log("MZPushActivity onNotificationClicked");
        }
        Intent tIntent = new Intent();
        tIntent.putExtra("content", mzPushMessage.getSelfDefineContentString());
        tIntent.putExtra("type", 2);
        PushHelper.dispatchEvent(context, "onNotificationClicked", tIntent);
    }

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onMessage(Context context, String s) {

    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (TH.sDebug) {
            Logger2.log("register MeiZu onRegisterStatus:");
        }
        // A null status only logs in debug mode and sends no onReceiveRegister event, so listeners
        // hear nothing for that attempt.
        if (registerStatus != null) {
            if (TH.sDebug) {
                Logger2.log("register MeiZu onRegisterStatus:" + registerStatus.getCode());
            }
            Intent tIntent = new Intent();
            tIntent.putExtra("resultCode", registerStatus.getCode());
            // The key is spelled "regestId" in every registration event here, so listeners must
            // read it with that spelling.
            tIntent.putExtra("regestId", registerStatus.getPushId());
            tIntent.putExtra("sdkVersion", PushHelper.getSdkVersion(context, 2));
            tIntent.putExtra("type", 2);
            PushHelper.dispatchEvent(context, "onReceiveRegister", tIntent);
        } else if (TH.sDebug) {
            Logger2.log("Register Command fail:  RegisterStatus null" );
        }

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }
}
