/*
 * Serializable bean pairing an id with a secretInfo string. Both fields have a plain getter and
 * setter and stay null until set.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;

public class UpdateSecretRequest implements Serializable {
    private String id;
    private String secretInfo;

    public String getId() {
        return id;
    }

    public String getSecretInfo() {
        return secretInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecretInfo(String secretInfo) {
        this.secretInfo = secretInfo;
    }
}
