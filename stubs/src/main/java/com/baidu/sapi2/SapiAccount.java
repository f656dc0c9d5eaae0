package com.baidu.sapi2;

/** Stand-in for the passport SDK's signed-in account (the session). */
public class SapiAccount {

    public String bduss;
    public String uid;
    public String displayname;
}
