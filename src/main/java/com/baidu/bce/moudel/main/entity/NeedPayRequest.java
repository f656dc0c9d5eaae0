/*
 * Order-list query written only through setters, with no getters; any field a caller does not set
 * keeps 0 or null. status takes a list, so several order states can be requested at once.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Body of order/list: unpaid orders, newest first.
 */
public class NeedPayRequest {
    private int pageNo;
    private int pageSize;
    private String create_time;
    private String order;
    private java.util.List<String> status;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStatus(java.util.List<String> status) {
        this.status = status;
    }
}
