/*
 * Describes a consumption query over a time span, with monthly granularity and a whole-span total
 * requested by default.
 */
package com.baidu.bce.moudel.financial.entity;

public class RecentConsumeInfoRequest {
    private String startTime;
    private String endTime;
    /**
     * Field initializers run before either constructor body, so both constructors keep MONTH and
     * true unless the setters change them.
     */
    private String granularity = "MONTH";//粒度
    private boolean enableTotal = true;//是否返回整个时间区间的聚合值

    public RecentConsumeInfoRequest() {
    }

    /**
     * Sets only the two time bounds; both strings are stored as given, with no parsing and no
     * check on their order.
     */
    public RecentConsumeInfoRequest(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGranularity() {
        return granularity;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isEnableTotal() {
        return enableTotal;
    }

    public void setEnableTotal(boolean enableTotal) {
        this.enableTotal = enableTotal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
