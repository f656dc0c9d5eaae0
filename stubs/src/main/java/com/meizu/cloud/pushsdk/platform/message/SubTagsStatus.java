package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu Push's SubTagsStatus (the app reads none of its members). */
public class SubTagsStatus {
}
