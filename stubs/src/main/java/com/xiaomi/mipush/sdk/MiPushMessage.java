package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for Xiaomi MiPush's message: id, alias, topic, user account and content. */
public class MiPushMessage implements Serializable {

    /**
     * alias, topic and userAccount are never set here, so their getters give null.
     */
    private String messageId;
    private String alias;
    private String topic;
    private String userAccount;
    private String content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getContent() {
        return content;
    }
}
