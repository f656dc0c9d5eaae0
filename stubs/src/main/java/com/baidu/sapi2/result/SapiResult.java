package com.baidu.sapi2.result;

/**
 * Stand-in for the passport SDK's (com.baidu.sapi2) result base: a code (0 on success) and a
 * message.
 */
public class SapiResult {

    protected int resultCode;
    protected String resultMsg;

    public SapiResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
