/*
 * Plain holder for the submit response body, with code, configId, message and redirectUrl. The
 * shown presenter only checks the wrapping Response for success and reads none of these fields.
 */
package com.baidu.bce.moudel.feedback;

public class FeedbackResult {
    private int code;
    private String configId;
    private String message;
    private String redirectUrl;

    public int getCode() {
        return code;
    }

    public String getConfigId() {
        return configId;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
