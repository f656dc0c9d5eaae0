/*
 * Read-only coupon count; as an int it defaults to 0.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Number of usable coupons.
 */
public class Coupon {
    private int count;

    public int getCount() {
        return count;
    }
}
