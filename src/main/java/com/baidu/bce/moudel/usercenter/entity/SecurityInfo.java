/*
 * Read-only holder of the account's bound mobile phone and email.
 */
package com.baidu.bce.moudel.usercenter.entity;

/**
 * Bound phone and email of the account.
 */
public class SecurityInfo {
    private String mobilePhone;
    private String email;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }
}
