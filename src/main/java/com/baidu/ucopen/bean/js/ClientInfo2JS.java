/*
 * Adds a nested Data holding the device and client fields, all strings, to the inherited status
 * and msg.
 */
package com.baidu.ucopen.bean.js;

/** The answer to getClientInfo. */
public class ClientInfo2JS extends BaseToJSBean {
    public Data data;

    public static class Data {
        public String devicecode;
        public String appid;
        public String clientid;
        public String clientip;
        public String os;
    }
}
