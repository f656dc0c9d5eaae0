/*
 * Receives HMS push callbacks and forwards them into the shared PushHelper event paths. Each data
 * message is flattened into one JSON object, with an optional nested notification object, and sent
 * through sendMessageEvent as a Bundle with event_type 10. Token arrivals and token errors become
 * onReceiveRegister intents with type 0, the same shape that HWPushProxy dispatches after its own
 * token request. The other callbacks only delegate to the base class, and onSendError also logs.
 */
package com.baidu.techain.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.techain.ac.TH;
import com.baidu.techain.common.ErrorCodes;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.util.PushHelper;
import com.huawei.hms.push.BaseException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HMS push message callback class, which is used to receive data messages, token updates, and message sending status from the HMS push service.
 */
public class HWPushMsgService extends HmsMessageService {

    /**
     * This method is called when the customized message bound to this service is received.
     * The message is converted to JSON and forwarded.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Any exception while building or sending the JSON is swallowed here, so that message is
        // dropped and no event is sent.
        try {
            JSONObject msg = new JSONObject();
            msg.put("collapsekey", PushHelper.safeString(message.getCollapseKey()));
            msg.put("data", PushHelper.safeString(message.getData()));
            // A null map becomes an empty object so the dataofmap key is always present; otherwise
            // the map's entries are copied into a new JSONObject.
            msg.put("dataofmap", message.getDataOfMap() == null ? new JSONObject() : new JSONObject(message.getDataOfMap()));
            msg.put("messageid", PushHelper.safeString(message.getMessageId()));
            msg.put("messagetype", PushHelper.safeString(message.getMessageType()));
            // The numeric fields are written exactly as the SDK returns them, with no defaults
            // applied.
            msg.put("originalUrgency", message.getOriginalUrgency());
            msg.put("urgency", message.getUrgency());
            msg.put("ttl", message.getTtl());
            msg.put("senttime", message.getSentTime());
            msg.put("sendmode", message.getSendMode());
            msg.put("receiptmode", message.getReceiptMode());
            msg.put("to", PushHelper.safeString(message.getTo()));
            msg.put("from", PushHelper.safeString(message.getFrom()));
            msg.put("token", PushHelper.safeString(message.getToken()));
            // The notification object is added only when the message carries notification content.
            // A data-only message has no notification key at all.
            if (message.getNotification() != null) {
                JSONObject notificationPart = new JSONObject();
                notificationPart.put("title", PushHelper.safeString(message.getNotification().getTitle()));
                notificationPart.put("titleLocalizationKey", PushHelper.safeString(message.getNotification().getTitleLocalizationKey()));
                notificationPart.put("titleLocalizationArgs", PushHelper.arrayToJson(message.getNotification().getTitleLocalizationArgs()));
                notificationPart.put("body", PushHelper.safeString(message.getNotification().getBody()));
                notificationPart.put("bodyLocalizationKey", PushHelper.safeString(message.getNotification().getBodyLocalizationKey()));
                notificationPart.put("bodyLocalizationArgs", PushHelper.arrayToJson(message.getNotification().getBodyLocalizationArgs()));
                notificationPart.put("icon", PushHelper.safeString(message.getNotification().getIcon()));
                // Nullable object fields get fixed defaults so that every key is present: an empty
                // string for imageurl and link, 0 for when, badgenumber and importance, and -1 for
                // visibility.
                if(message.getNotification().getImageUrl() != null) {
                    // The Uri is stored in its string form.
                    notificationPart.put("imageurl", PushHelper.safeString(message.getNotification().getImageUrl().toString()));
                } else {
                    notificationPart.put("imageurl", "");
                }
                notificationPart.put("sound", PushHelper.safeString(message.getNotification().getSound()));
                notificationPart.put("tag", PushHelper.safeString(message.getNotification().getTag()));
                notificationPart.put("color", PushHelper.safeString(message.getNotification().getColor()));
                notificationPart.put("clickaction", PushHelper.safeString(message.getNotification().getClickAction()));
                notificationPart.put("uri", PushHelper.safeString(message.getNotification().getIntentUri()));
                notificationPart.put("channel", PushHelper.safeString(message.getNotification().getChannelId()));
                if(message.getNotification().getLink() != null) {
                    notificationPart.put("link", PushHelper.safeString(message.getNotification().getLink().toString()));
                } else {
                    notificationPart.put("link", "");
                }
                // notifyid, the three default flags, localonly and autocancel are primitives, so
                // they go in without null handling.
                notificationPart.put("notifyid", message.getNotification().getNotifyId());
                notificationPart.put("defaultlight", message.getNotification().isDefaultLight());
                notificationPart.put("defaultsound", message.getNotification().isDefaultSound());
                notificationPart.put("defaultvibrate", message.getNotification().isDefaultVibrate());
                if(message.getNotification().getWhen() != null) {
                    notificationPart.put("when", message.getNotification().getWhen().longValue());
                } else {
                    notificationPart.put("when", 0);
                }
                int [] lights = message.getNotification().getLightSettings();
                JSONArray lightConfig = null;
                try {
                    // A null array and an empty array both give an empty JSONArray. Otherwise each
                    // value is copied in order, so {1, 2, 3} becomes [1,2,3].
                    if(lights == null || lights.length == 0) {
                        lightConfig = new JSONArray();
                    } else {
                        lightConfig = new JSONArray();
                        for(int config: lights) {
                            lightConfig.put(config);
                        }
                    }
                } catch(Throwable e) {
                    int debugLevel = ErrorCodes.DEBUG;
                    // If copying fails, the key still gets an empty array instead of a partly
                    // filled one.
                    lightConfig = new JSONArray();
                }
                notificationPart.put("lightsettings", lightConfig);
                notificationPart.put("localonly", message.getNotification().isLocalOnly());
                if(message.getNotification().getBadgeNumber() != null) {
                    notificationPart.put("badgenumber", message.getNotification().getBadgeNumber().intValue());
                } else {
                    notificationPart.put("badgenumber", 0);
                }
                notificationPart.put("autocancel", message.getNotification().isAutoCancel());
                if(message.getNotification().getImportance() != null) {
                    notificationPart.put("importance", message.getNotification().getImportance().intValue());
                } else {
                    notificationPart.put("importance", 0);
                }
                notificationPart.put("ticker", PushHelper.safeString(message.getNotification().getTicker()));
                // The vibration pattern holds longs and gets the same null, empty and failure
                // handling as the light settings.
                long [] vibrateConfig = message.getNotification().getVibrateConfig();
                JSONArray vibrateConfig2 = null;
                try {
                    if(vibrateConfig == null || vibrateConfig.length == 0) {
                        vibrateConfig2 = new JSONArray();
                    } else {
                        vibrateConfig2 = new JSONArray();
                        for(long config: vibrateConfig) {
                            vibrateConfig2.put(config);
                        }
                    }
                } catch(Throwable e) {
                    int debugLevel = ErrorCodes.DEBUG;
                    vibrateConfig2 = new JSONArray();
                }
                notificationPart.put("vibrateconfig", vibrateConfig2);
                if(message.getNotification().getVisibility() != null) {
                    notificationPart.put("visibility", message.getNotification().getVisibility().intValue());
                } else {
                    notificationPart.put("visibility", -1);
                }
                msg.put("notification", notificationPart);
            }
            // Receivers of event_type 10 get the JSON as a string under the msg key, not as a
            // parsed object. HonorPushMsgService and MIUIPushReceiver use the same Bundle keys
            // with 12 and 11.
            Bundle extras = new Bundle();
            extras.putInt("event_type", 10);
            extras.putString("msg", msg.toString());
            PushHelper.sendMessageEvent(this, extras);
        } catch(Throwable e) {
            int debugLevel = ErrorCodes.DEBUG;
        }
    }

    /**
     * Only delegates. No event is produced for sent, delivered or deleted upstream messages.
     */
    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    /**
     * Called when an upstream message fails to be sent.
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        // Send errors are only logged when TH.sDebug is set, and they produce no event.
        if (TH.sDebug)
            Logger2.log("onSendError:" + msgId);
    }

    /**
     * Invoked when the server returns the Token to the device.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Unlike the HONOR service, this dispatches the token without checking whether it is
        // empty, always with errCode 0 and type 0.
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("sdkVersion", PushHelper.getSdkVersion(this, 0));
        intent.putExtra("token", token);
        intent.putExtra("extra", "");
        intent.putExtra("errCode", 0);
        PushHelper.dispatchEvent(this, "onReceiveRegister", intent);
    }

    /**
     * onTokenError indicates that the device fails to obtain the token.
     */
    @Override
    public void onTokenError(Exception exception) {
        super.onTokenError(exception);
        if (TH.sDebug)
            Logger2.log("onTokenError:" + exception.getMessage());
        // Only a BaseException carries an HMS error code; any other exception is reported as -1.
        // The failure intent has an empty token and no sdkVersion or extra.
        int errCode = exception instanceof BaseException ? ((BaseException) exception).getErrorCode() : -1;
        final Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("token", "");
        intent.putExtra("errCode", errCode);
        PushHelper.dispatchEvent(this, "onReceiveRegister", intent);
    }

    /**
     * This method indicates that the upstream message has been sent.
     */
    @Override
    public void onMessageDelivered(String s, Exception e) {
        super.onMessageDelivered(s, e);
    }

    /**
     * This method indicates that the upstream message has been deleted from the cache.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * onBind, onStartCommand and onDestroy only delegate to HmsMessageService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
