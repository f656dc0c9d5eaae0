/*
 * Holds only the status text, read through one getter.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Passport real-name status: UNKNOWN, PRIME, ...
 */
public class PassInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
