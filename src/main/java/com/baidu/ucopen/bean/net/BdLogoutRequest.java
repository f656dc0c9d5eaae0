/*
 * Plain public fields; the nested Params holds the account, device, client and token of the
 * session being ended.
 */
package com.baidu.ucopen.bean.net;

/** JSON-RPC body of the UC "logout" call. */
public class BdLogoutRequest {
    public String id;
    public String method;
    public Params params;

    public static class Params {
        public long ucid;
        public String devicecode;
        public int clientid;
        public int appid;
        public String clientip;
        public String token;
    }
}
