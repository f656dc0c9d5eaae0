package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu Push's SubAliasStatus (the app reads none of its members). */
public class SubAliasStatus {
}
