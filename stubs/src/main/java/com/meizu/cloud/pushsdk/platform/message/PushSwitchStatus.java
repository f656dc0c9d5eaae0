package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu Push's PushSwitchStatus (the app reads none of its members). */
public class PushSwitchStatus {
}
