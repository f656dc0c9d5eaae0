/*
 * Holds one activation flag, false by default, with a getter and a setter.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Account activation status: {"status": true} once activated.
 */
public class AccountStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
