package com.huawei.hms.push;

import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei HMS Push's message (com.huawei.hms.push.RemoteMessage): a data message
 * (its data as a map and as JSON text, its id); no notification part. Only the members the app
 * reads.
 */
public class RemoteMessage {

    private final Map<String, String> dataOfMap;
    private final String messageId;

    public RemoteMessage(Map<String, String> dataOfMap, String messageId) {
        this.dataOfMap = dataOfMap == null ? new HashMap<>() : new HashMap<>(dataOfMap);
        this.messageId = messageId;
    }

    /**
     * These metadata getters return fixed empty strings or zeros, where the library returns the
     * message's own sender, token, TTL, urgency and sent time.
     */
    public String getCollapseKey() {
        return "";
    }

    public String getData() {
        // The text is rebuilt from the map as JSON, so key order may differ from what was sent;
        // the library returns the payload as received.
        return new JSONObject(dataOfMap).toString();
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return "";
    }

    public int getOriginalUrgency() {
        return 0;
    }

    public int getUrgency() {
        return 0;
    }

    public int getTtl() {
        return 0;
    }

    public long getSentTime() {
        return 0;
    }

    public int getSendMode() {
        return 0;
    }

    public int getReceiptMode() {
        return 0;
    }

    public String getTo() {
        return "";
    }

    public String getFrom() {
        return "";
    }

    public String getToken() {
        return "";
    }

    /** Data messages carry no notification part. */
    public Notification getNotification() {
        return null;
    }

    /** A message's notification part (never present here). */
    public static class Notification {
        public String getTitle() { return null; }
        public String getTitleLocalizationKey() { return null; }
        public String[] getTitleLocalizationArgs() { return null; }
        public String getBody() { return null; }
        public String getBodyLocalizationKey() { return null; }
        public String[] getBodyLocalizationArgs() { return null; }
        public String getIcon() { return null; }
        public Uri getImageUrl() { return null; }
        public String getSound() { return null; }
        public String getTag() { return null; }
        public String getColor() { return null; }
        public String getClickAction() { return null; }
        public String getIntentUri() { return null; }
        public String getChannelId() { return null; }
        public Uri getLink() { return null; }
        public int getNotifyId() { return 0; }
        public boolean isDefaultLight() { return false; }
        public boolean isDefaultSound() { return false; }
        public boolean isDefaultVibrate() { return false; }
        public Long getWhen() { return null; }
        public int[] getLightSettings() { return null; }
        public boolean isLocalOnly() { return false; }
        public Integer getBadgeNumber() { return null; }
        public boolean isAutoCancel() { return false; }
        public Integer getImportance() { return null; }
        public String getTicker() { return null; }
        public long[] getVibrateConfig() { return null; }
        public Integer getVisibility() { return null; }
    }
}
