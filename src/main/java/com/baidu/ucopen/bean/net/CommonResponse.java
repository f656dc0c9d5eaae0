/*
 * Both fields are objects, so either can be null when the answer carries only one of them.
 */
package com.baidu.ucopen.bean.net;

/** JSON-RPC answer of the UC API: result.code 0 is success, else result or error says why. */
public class CommonResponse {
    public Status result;
    public Status error;

    public static class Status {
        public int code;
        public String message;
    }
}
