/*
 * The vendor receivers call dispatchEvent or sendMessageEvent. Each builds a fresh Bundle of push
 * event fields and hands it to send, which broadcasts it to this package. getCheckInfo and
 * isCheckPassed work as a pair: the first finds this package's receiver for the broadcast, and the
 * second confirms that the pair names this package and a receiver. The class keeps no state; all
 * data travels in Intents and Bundles.
 */
package com.baidu.techain.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.log.Logger2;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * Turns the vendor push callbacks into the app's push event: the broadcast
 * {@value #ACTION_PUSH_EVENT}, sent to this package only, with an int "event_type"
 * (1 registration: "push_uid"; 3 message received: "id", "content"; 5 notification opened: "id",
 * "title", "content", "extra") and the vendor channel in "push_type"
 * (0 HMS, 1 MIUI, 2 Meizu, 3 vivo, 4 OPPO, 5 Honor).
 */
public class PushHelper {
    /**
     * getCheckInfo queries receivers by this same action, so a receiver that does not declare it
     * is not found.
     */
    public static final String ACTION_PUSH_EVENT = "com.baidu.techain.push.action.PUSH_EVENT";
    public static final String SDK_VERSION = "1.0.0";

    public static final int EVENT_REGISTRATION = 1;
    public static final int EVENT_MESSAGE_RECEIVED = 3;
    public static final int EVENT_NOTIFICATION_OPENED = 5;

    /**
     * Where push events go: this package and its receiver of the push event ("" when none is
     * declared).
     */
    public static String[] getCheckInfo(Context context) {
        Intent intent = new Intent(ACTION_PUSH_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Only the first matching receiver is reported; a null or empty result gives "", which
        // isCheckPassed rejects.
        String receiver = receivers == null || receivers.isEmpty() ? "" : receivers.get(0).activityInfo.name;
        return new String[]{context.getPackageName(), receiver};
    }

    /** The target is this app and it has a receiver for the push event. */
    public static boolean isCheckPassed(Context context, String[] info) {
        // The array needs at least two entries: {this package, ""} gives false, and {this package,
        // any non-empty name} gives true.
        return info != null && info.length > 1 && context.getPackageName().equals(info[0])
                && !TextUtils.isEmpty(info[1]);
    }

    public static String getSdkVersion(Context context, int type) {
        return SDK_VERSION;
    }

    /** "onReceiveRegister" and "onNotificationClicked" from the vendor receivers and activities. */
    public static void dispatchEvent(Context context, String event, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Bundle extras = new Bundle();
        // A missing vendor type becomes push_type -1; sdkVersion is copied as it arrives and may
        // be null.
        extras.putInt("push_type", intent.getIntExtra("type", -1));
        extras.putString("sdkVersion", intent.getStringExtra("sdkVersion"));
        if ("onReceiveRegister".equals(event)) {
            // HMS and Honor send token / errCode, the others regestId / resultCode.
            String uid = intent.hasExtra("token") ? intent.getStringExtra("token") : intent.getStringExtra("regestId");
            // Whether errCode is present, not what it holds, picks the key; a missing code becomes
            // -1.
            int code = intent.hasExtra("errCode") ? intent.getIntExtra("errCode", -1) : intent.getIntExtra("resultCode", -1);
            extras.putInt("event_type", EVENT_REGISTRATION);
            // An absent id still sends the registration event, with push_uid set to "".
            extras.putString("push_uid", uid == null ? "" : uid);
            extras.putInt("result_code", code);
        } else if ("onNotificationClicked".equals(event)) {
            // The click's content is the message's own parameters ({"type":..., "content":...}),
            // percent-encoded when it came in a URI.
            String content = safeString(intent.getStringExtra("content"));
            // Only text that contains % is decoded, so plain JSON passes untouched; for example
            // %7B%22type%22%3A1%7D becomes {"type":1}.
            if (content.contains("%")) {
                content = Uri.decode(content);
            }
            extras.putInt("event_type", EVENT_NOTIFICATION_OPENED);
            extras.putString("id", safeString(intent.getStringExtra("messageId")));
            extras.putString("title", safeString(intent.getStringExtra("title")));
            extras.putString("content", content);
            // extra carries the same decoded text as content.
            extras.putString("extra", content);
        } else {
            if (TH.sDebug) {
                Logger2.log("PushHelper unknown event " + event);
            }
            // Unknown events broadcast nothing.
            return;
        }
        send(context, extras);
    }

    /** A pass-through message: event_type 10 (HMS), 11 (MIUI) or 12 (Honor) with "msg". */
    public static void sendMessageEvent(Context context, Bundle vendorExtras) {
        if (context == null || vendorExtras == null) {
            return;
        }
        Bundle extras = new Bundle();
        int vendorEvent = vendorExtras.getInt("event_type", -1);
        // Maps the vendor code onto push_type: 10 gives 0, 11 gives 1, 12 gives 5, and anything
        // else, including a missing event_type, gives -1.
        extras.putInt("push_type", vendorEvent == 10 ? 0 : vendorEvent == 11 ? 1 : vendorEvent == 12 ? 5 : -1);
        extras.putInt("event_type", EVENT_MESSAGE_RECEIVED);
        Object msg = vendorExtras.get("msg");
        // A serializable payload that is not a String is also sent as the object itself; a String
        // travels only as content.
        if (msg instanceof Serializable && !(msg instanceof String)) {
            extras.putSerializable("msg", (Serializable) msg);
        }
        // content is always set: "" when msg is absent, otherwise msg.toString().
        extras.putString("content", msg == null ? "" : msg.toString());
        send(context, extras);
    }

    private static void send(Context context, Bundle extras) {
        Intent broadcast = new Intent(ACTION_PUSH_EVENT);
        // setPackage delivers the broadcast only to receivers in this package.
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtras(extras);
        context.sendBroadcast(broadcast);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static Object arrayToJson(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                // Null entries become "", so the array keeps one element per input; a null array
                // gives [].
                array.put(safeString(value));
            }
        }
        return array;
    }
}
