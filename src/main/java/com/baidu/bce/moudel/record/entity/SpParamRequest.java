/*
 * Carries only the id whose parameters are requested, set through one setter.
 */
package com.baidu.bce.moudel.record.entity;

/**
 * Body of chargePerson/getSpparams.
 */
public class SpParamRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
