/*
 * Single-flag result whose boolean defaults to false, so an absent value reads as not passed.
 */
package com.baidu.bce.moudel.main.entity;

public class LivenessStatus {

    /**
     * 是否高级实名认证通过
     */
    private boolean seniorPassFlag;

    public boolean isSeniorPassFlag() {
        return seniorPassFlag;
    }

    public void setSeniorPassFlag(boolean seniorPassFlag) {
        this.seniorPassFlag = seniorPassFlag;
    }
}
