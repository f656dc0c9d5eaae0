package com.huawei.hms.push;

/** Stand-in for Huawei HMS Push's messaging entry: the token scope constant the app uses. */
public class HmsMessaging {

    public static final String DEFAULT_TOKEN_SCOPE = "HCM";
}
