/*
 * Holds one MFA account: the user name and secret key set at construction, plus the current
 * one-time code and progress value. MFAListActivity recomputes the code and progress on each tick,
 * and its adapter reads them to draw a row. Both stay unset until first computed.
 */
package com.baidu.bce.moudel.mfa;

/**
 * mfa信息类
 */
public class MFAInfo {

    private String userName;
    private String secretKey;

    public MFAInfo() {
    }

    public String getCode() {
        return code;
    }

    public double getProgress() {
        return progress;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String code;
    private double progress;

    public MFAInfo(String userName, String secretKey) {
        this.userName = userName;
        this.secretKey = secretKey;
    }

}
