/*
 * Request object holding one callBackKey string, null until setCallBackKey is called.
 */
package com.baidu.bce.moudel.main.entity;

public class LivenessStatusRequest {
    private String callBackKey;

    public String getCallBackKey() {
        return callBackKey;
    }

    public void setCallBackKey(String callBackKey) {
        this.callBackKey = callBackKey;
    }
}
