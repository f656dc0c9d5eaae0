package com.meizu.cloud.pushsdk.handler;

/** Stand-in for Meizu Push's notification message: its self-defined content. */
public class MzPushMessage {

    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
