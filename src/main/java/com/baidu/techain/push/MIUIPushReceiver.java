/*
 * Receives Xiaomi push callbacks and maps them onto PushHelper events. Pass-through messages go to
 * sendMessageEvent with event_type 11. Notification clicks and register results become
 * onNotificationClicked and onReceiveRegister intents with type 1. Arrivals are only logged, and
 * other command results are ignored.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.techain.ac.TH;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.util.PushHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIUIPushReceiver extends PushMessageReceiver {

    private static final String KEY_MESSAGE_ID = "messageId";

    private static final String KEY_ALIAS = "alias";

    private static final String KEY_TOPIC = "topic";

    private static final String KEY_USER_ACCOUNT = "user_account";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Bundle extras = new Bundle();
        extras.putInt("event_type", 11);
        // The whole MiPushMessage is stored as a Serializable, unlike the HMS and HONOR services,
        // which send a JSON string.
        extras.putSerializable("msg", message);
        PushHelper.sendMessageEvent(context, extras);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (TH.sDebug)
            Logger2.log("MIUIPushReceiver onNotificationMessageClicked");
        Intent intent = new Intent();
        intent.putExtra(KEY_MESSAGE_ID, message.getMessageId());
        intent.putExtra(KEY_ALIAS, message.getAlias());
        intent.putExtra(KEY_TOPIC, message.getTopic());
        intent.putExtra(KEY_USER_ACCOUNT, message.getUserAccount());
        // The content extra uses the same key that MIUIPushActivity uses for its click event.
        intent.putExtra("content", message.getContent());
        intent.putExtra("type", 1);
        PushHelper.dispatchEvent(context, "onNotificationClicked", intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (TH.sDebug)
            Logger2.log("MIUIPushReceiver onNotificationMessageArrived");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument. If the list is null or empty, the id
        // stays null and is still sent.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (TH.sDebug)
            Logger2.log("MIUIPushReceiver onReceiveRegisterResult command:" + command);
        // Only the register command produces an event, and it does so whatever the result code is,
        // so listeners get failures too and must read resultCode.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (TH.sDebug)
                Logger2.log("MIUIPushReceiver onReceiveRegisterResult code:" + message.getResultCode());
            final Intent intent = new Intent();
            intent.putExtra("resultCode", message.getResultCode());
            // Extras are looked up by their exact key, so the regestId spelling is part of the
            // event format.
            intent.putExtra("regestId", cmdArg1);
            intent.putExtra("sdkVersion", PushHelper.getSdkVersion(context, 1));
            intent.putExtra("type", 1);
            PushHelper.dispatchEvent(context, "onReceiveRegister", intent);
        } else {
            if (TH.sDebug)
                Logger2.log("MIUIPushReceiver Register Command fail ::" + message.getReason());
        }
    }

    /**
     * Results of other commands, such as alias or account changes, are dropped.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
