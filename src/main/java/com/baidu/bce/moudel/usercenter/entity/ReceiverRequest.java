/*
 * Paging body for listing receivers; the page number can be changed to fetch later pages, while
 * the page size stays as constructed.
 */
package com.baidu.bce.moudel.usercenter.entity;

/**
 * Body of user/list.
 */
public class ReceiverRequest {
    private int pageNo;
    private int pageSize;

    public ReceiverRequest(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
