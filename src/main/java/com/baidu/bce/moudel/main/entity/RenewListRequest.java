/*
 * Has no setters, so every request asks for page 1 with 10 items.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Body of the auto-renew list.
 */
public class RenewListRequest {
    private int pageNo;
    private int pageSize;

    public RenewListRequest() {
        pageNo = 1;
        pageSize = 10;
    }
}
