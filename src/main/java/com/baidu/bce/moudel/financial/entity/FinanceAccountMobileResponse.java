/*
 * Read-only reply holding the phone number as text.
 */
package com.baidu.bce.moudel.financial.entity;

/**
 * The phone the finance auth code goes to.
 */
public class FinanceAccountMobileResponse {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
