/*
 * Read-only reply with the id, name, identification and token of the person in charge.
 */
package com.baidu.bce.moudel.record.entity;

/**
 * Liveness parameters of the person in charge.
 */
public class SpParamResponse {
    private String id;
    private String name;
    private String identification;
    private String token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdentification() {
        return identification;
    }

    public String getToken() {
        return token;
    }
}
