/*
 * Holds the refusal reply. message can be read and set, detail can only be set, and requestId can
 * only be read, as it is filled from the reply.
 */
package com.baidu.bce.moudel.login.entity;

/**
 * Body of a refused postlogin (401).
 */
public class LoginFaildInfo {
    private String message;
    private String detail;
    private String requestId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRequestId() {
        return requestId;
    }
}
