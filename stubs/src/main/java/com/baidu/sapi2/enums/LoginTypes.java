package com.baidu.sapi2.enums;

/** Stand-in for the passport SDK's sign-in types that a page may leave out. */
public enum LoginTypes {
    FINGER, ONE_KEY_LOGIN, HISTORY
}
