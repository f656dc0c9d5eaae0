package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu Push's UnRegisterStatus (the app reads none of its members). */
public class UnRegisterStatus {
}
