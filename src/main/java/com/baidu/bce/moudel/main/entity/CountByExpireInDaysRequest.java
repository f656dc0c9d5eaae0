/*
 * Request object carrying a single day count that the constructor requires; no range check rejects
 * zero or negative values.
 */
package com.baidu.bce.moudel.main.entity;

public class CountByExpireInDaysRequest {

    /**
     * 到期天数
     */
    private int expireInDays;

    public CountByExpireInDaysRequest(int expireInDays) {
        this.expireInDays = expireInDays;
    }

    public int getExpireInDays() {
        return expireInDays;
    }

    public void setExpireInDays(int expireInDays) {
        this.expireInDays = expireInDays;
    }
}
