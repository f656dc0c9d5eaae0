/*
 * Handles push-service broadcasts. Only the push-event action is accepted, and the event type in
 * the extras picks a branch; only a tapped notification leads to any work. That branch reads a
 * JSON extra whose "type" chooses between opening a promotion URL in the Cordova web screen and
 * opening a message detail screen built from the same payload. Both launches add
 * FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an Activity.
 */
package com.baidu.bce.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.baidu.bce.R;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.ui.MessageDetailActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BceReceiver extends BroadcastReceiver {

    /**
     * The one intent action onReceive accepts; any other action returns at once.
     */
    private static final String PUSH_ACTION = "com.baidu.techain.push.action.PUSH_EVENT";
    private static final String PUSH_UID = "push_uid";

    /**
     * Extras key holding an int that is compared with the TYPE_ constants below to choose the
     * branch in onReceive.
     */
    private static final String EVENT_TYPE = "event_type";
    private static final String CONN_STATUS = "conn_status";

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String DESCRIPTION = "description";
    private static final String EXTRA = "extra";

    private static final String TYPE = "type";
    private static final String PROMOTION = "promotion";
    private static final String MESSAGE = "message";
    private static final String ACTION = "action";

    // 注册结果
    private static final int TYPE_REGISTRATION = 1;
    // 连接状态
    private static final int TYPE_CONNECTION = 2;
    // 透传消息
    private static final int TYPE_MESSAGE_RECEIVED = 3;
    // 通知消息
    private static final int TYPE_NOTIFICATION_RECEIVED = 4;
    // 点击通知
    private static final int TYPE_NOTIFICATION_OPENED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PUSH_ACTION.equals(intent.getAction())) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // A missing key yields -1, which matches no case, so the broadcast is ignored; type 4 also
        // has no case and is ignored the same way.
        int eventType = bundle.getInt(EVENT_TYPE, -1);
        switch (eventType) {
            case TYPE_REGISTRATION:
                String pushUid = bundle.getString(PUSH_UID);
                break;
            case TYPE_CONNECTION:
                boolean connStatus = bundle.getBoolean(CONN_STATUS);
                break;
            case TYPE_MESSAGE_RECEIVED:
                String messageId = bundle.getString(ID);
                String messageDescription = bundle.getString(DESCRIPTION);
                String messageContent = bundle.getString(CONTENT);
                break;
            // The extra is expected to look like {"type": "promotion" or "message", "content": "<a
            // JSON object written as a string>"}.
            case TYPE_NOTIFICATION_OPENED:
                String oId = bundle.getString(ID);
                String oTitle = bundle.getString(TITLE);
                String oContent = bundle.getString(CONTENT);
                String oExtra = bundle.getString(EXTRA);
                if (!TextUtils.isEmpty(oExtra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(oExtra);
                        String type = jsonObject.optString(TYPE);
                        String content = jsonObject.optString(CONTENT);

                        // content is a string holding a second JSON object. When it is missing,
                        // optString gives "", this constructor throws, and the toast below is
                        // shown.
                        JSONObject contentObject = new JSONObject(content);

                        // Any type other than promotion or message falls through with nothing
                        // launched.
                        switch (type) {
                            case PROMOTION:
                                String url = contentObject.optString("url");
                                // An empty or missing url opens nothing.
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent2 = new Intent(context, CordovaWebActivity.class);
                                    intent2.putExtra("status_bar_color", R.color.white);
                                    intent2.putExtra("statusBarDarkFont", true);
                                    intent2.putExtra("url", url);
                                    // A receiver's context is not an Activity, so the activity
                                    // must be started in a new task.
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                }
                                break;
                            case MESSAGE:
                                // Gson maps the same content string onto the Letter fields, and
                                // the result is handed over under the "detail" extra.
                                Letter letter = new Gson().fromJson(content, Letter.class);
                                if (letter != null) {
                                    Intent intent2Detail = new Intent(context, MessageDetailActivity.class);
                                    intent2Detail.putExtra("detail", letter);
                                    intent2Detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2Detail);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        // Shown when either the extra or its nested content is not valid JSON.
                        ToastUtil.show(context, "消息解析异常");
                    }
                }

                break;
        }
    }
}
