package com.vivo.push.model;

/** Stand-in for vivo Push's notification message: the content its click carries. */
public class UPSNotificationMessage {

    private final String skipContent;

    public UPSNotificationMessage(String skipContent) {
        this.skipContent = skipContent;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
