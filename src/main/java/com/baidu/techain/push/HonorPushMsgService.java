/*
 * Handles HONOR push service callbacks. Each data message becomes a four-field JSON string sent
 * with event_type 12 through PushHelper.sendMessageEvent. Each non-empty new token becomes an
 * onReceiveRegister intent with type 5, which matches what HONORPushProxy sends after its own
 * token request.
 */
package com.baidu.techain.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.common.ErrorCodes;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.util.PushHelper;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import org.json.JSONObject;

public class HonorPushMsgService extends HonorMessageService {

    /**
     * This method is called when the customized message bound to this service is received.
     * The device can parse and process the message in this method.
     */
    @Override
    public void onMessageReceived(HonorPushDataMsg pushDataMsg) {
        super.onMessageReceived(pushDataMsg);
        try {
            JSONObject msg = new JSONObject();
            String data = pushDataMsg.getData();//消息内容。推送消息，此字段为消息内容。
            int msgType = pushDataMsg.getType();//消息类型
            int version = pushDataMsg.getVersion();//推送下发消息版本号
            long msgId = pushDataMsg.getMsgId();//消息唯一标识（回执用）
            // With org.json, putting a null string removes the key, so a message with null data
            // has no data field.
            msg.put("data", data);
            msg.put("type", msgType);
            msg.put("version", version);
            msg.put("msgId", msgId);
            Bundle extras = new Bundle();
            extras.putInt("event_type", 12);
            extras.putString("msg", msg.toString());
            // Any failure in building or sending the message is swallowed, so the message is
            // dropped and no event is sent.
            PushHelper.sendMessageEvent(this, extras);
        } catch(Throwable e) {
            int debugLevel = ErrorCodes.DEBUG;
        }
    }

    /**
     * 服务端返回token时回调
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (TH.sDebug)
            Logger2.log("HonorPushMsgService onNewToken");
        // An empty or null token is only logged. No register event is sent for it, neither success
        // nor failure.
        if (!TextUtils.isEmpty(token)) {
            if (TH.sDebug)
                Logger2.log("HonorPushMsgService onNewToken success");
            Intent intent = new Intent();
            intent.putExtra("type", 5);
            intent.putExtra("sdkVersion", PushHelper.getSdkVersion(this, 5));
            intent.putExtra("token", token);
            intent.putExtra("extra", "");
            intent.putExtra("errCode", 0);
            PushHelper.dispatchEvent(this, "onReceiveRegister", intent);
        } else {
            if (TH.sDebug)
                Logger2.log("HonorPushMsgService onNewToken is null");
        }
    }
}
