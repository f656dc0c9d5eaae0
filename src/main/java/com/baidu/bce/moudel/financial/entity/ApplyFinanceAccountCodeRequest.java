/*
 * Body carrying only the auth code, set through its one setter.
 */
package com.baidu.bce.moudel.financial.entity;

/**
 * Body of applyExclusiveAccount.
 */
public class ApplyFinanceAccountCodeRequest {
    private String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
