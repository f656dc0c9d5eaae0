/*
 * Immutable period whose start and end times are kept as the text the constructor receives.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * A billing period in UTC ISO text.
 */
public class ConsumeInfoRequest {
    private String startTime;
    private String endTime;

    public ConsumeInfoRequest(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
