package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu Push's registration status: a code and the push id. */
public class RegisterStatus {

    private final String code;
    private final String pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }
}
