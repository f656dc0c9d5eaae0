/*
 * Holds a callback key and a website id, set together by the single constructor and changeable
 * through setters.
 */
package com.baidu.bce.moudel.record.entity;

public class RimPictureRequest {

    /**
     * The only constructor, so both values are given at creation, though null is accepted.
     */
    public RimPictureRequest(String callBackKey, String websiteId) {
        this.callBackKey = callBackKey;
        this.websiteId = websiteId;
    }

    private String callBackKey;
    private String websiteId;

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
}
