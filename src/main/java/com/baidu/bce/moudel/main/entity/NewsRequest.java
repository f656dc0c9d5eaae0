/*
 * Query built with page size, page and type. Only pageNo can change afterwards, so later pages
 * reuse one instance.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Query of news_list: page and news type; status is left unset.
 */
public class NewsRequest {
    private int pageSize;
    private int pageNo;
    private String type;
    /**
     * Nothing here assigns this field, so getStatus always returns null.
     */
    private String status;

    public NewsRequest(int pageSize, int pageNo, String type) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.type = type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
