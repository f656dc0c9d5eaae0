/*
 * Carries a callback key and a website id as a mutable pair with getters and setters.
 */
package com.baidu.bce.moudel.record.entity;

public class LivePictureRequest {
    private String callBackKey;
    private String websiteId;


    /**
     * Leaves both fields null; the setters or the two-argument constructor fill them.
     */
    public LivePictureRequest() {
    }

    public String getCallBackKey() {
        return callBackKey;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setCallBackKey(String callBackKey) {
        this.callBackKey = callBackKey;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public LivePictureRequest(String callBackKey, String websiteId) {
        this.callBackKey = callBackKey;
        this.websiteId = websiteId;
    }
}
