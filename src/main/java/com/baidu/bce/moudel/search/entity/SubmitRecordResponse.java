/*
 * Read-only reply with a numeric code and a status text, both filled from the response.
 */
package com.baidu.bce.moudel.search.entity;

/**
 * Answer of digitalAuth/submit.
 */
public class SubmitRecordResponse {
    private int code;
    private String status;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
