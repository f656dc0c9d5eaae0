/*
 * Immutable body holding only the service type, set by the constructor.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Body of overview/statistic: the service whose alarms are counted ("BCM").
 */
public class AlarmDataRequest {
    private String serviceType;

    public AlarmDataRequest(String serviceType) {
        this.serviceType = serviceType;
    }
}
