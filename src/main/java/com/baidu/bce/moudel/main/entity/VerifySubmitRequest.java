/*
 * Request object holding the authtype, the submitted code and its receiver. It is built either
 * empty and filled by setters, or all at once by the three-argument constructor.
 */
package com.baidu.bce.moudel.main.entity;

public class VerifySubmitRequest {
    //验证类型
    private String authtype;
    //提交的验证码
    private String code;
    //验证码接收方
    private String receiver;

    public VerifySubmitRequest() {
    }

    public String getAuthtype() {
        return authtype;
    }

    public String getCode() {
        return code;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * The parameter order is authtype, code, receiver. All three are Strings, so swapping code and
     * receiver compiles without error.
     */
    public VerifySubmitRequest(String authtype, String code, String receiver) {
        this.authtype = authtype;
        this.code = code;
        this.receiver = receiver;
    }
}
