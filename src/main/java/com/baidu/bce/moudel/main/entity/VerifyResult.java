/*
 * Holds one boolean result, filled from the reply and read through getResult.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Answer of authcode/verify; callers read only the envelope.
 */
public class VerifyResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
