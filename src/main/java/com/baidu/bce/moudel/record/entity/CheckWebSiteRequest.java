/*
 * Carries one id, set through its only setter, as the whole body.
 */
package com.baidu.bce.moudel.record.entity;

/**
 * Body of livingBody/finish and digitalAuth/submit.
 */
public class CheckWebSiteRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
