/*
 * Request object with one field, authtype, set through the one-argument constructor or the setter;
 * the no-argument form leaves it null.
 */
package com.baidu.bce.moudel.main.entity;

public class SendVerifyCodeRequest {
    private String authtype;

    public SendVerifyCodeRequest() {
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public SendVerifyCodeRequest(String authtype) {
        this.authtype = authtype;
    }
}
