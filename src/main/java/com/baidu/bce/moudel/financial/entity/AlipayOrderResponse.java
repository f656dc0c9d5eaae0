/*
 * Holds one string from a response, with Gson mapping the JSON key request_content onto the
 * camel-case field.
 */
package com.baidu.bce.moudel.financial.entity;

import com.google.gson.annotations.SerializedName;

public class AlipayOrderResponse {
    @SerializedName("request_content")
    private String requestContent;

    public String getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }
}
