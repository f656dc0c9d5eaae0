/*
 * Carries the four request values for creating an order, all kept as strings with no parsing or
 * checks. An object is either built empty and filled through the setters, or built in one step
 * through the four-argument constructor.
 */
package com.baidu.bce.moudel.financial.entity;

public class AlipayOrderRequest {
    private String amount;
    private String channelType;
    private String token;
    private String deviceType;

    public AlipayOrderRequest() {
    }

    /**
     * The argument order is amount, channelType, token, deviceType; swapping two string arguments
     * still compiles, so call sites must keep this order.
     */
    public AlipayOrderRequest(String amount, String channelType, String token, String deviceType) {
        this.amount = amount;
        this.channelType = channelType;
        this.token = token;
        this.deviceType = deviceType;
    }

    public String getAmount() {
        return amount;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getToken() {
        return token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
