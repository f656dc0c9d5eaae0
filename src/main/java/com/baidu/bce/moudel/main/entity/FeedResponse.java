/*
 * Response wrapper that pairs an error number and message with a list of NewsItem entries. Nothing
 * here ties the data to errorNo. An unset errorNo reads 0, and an unset data list reads null.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class FeedResponse {
    private String errorInfo;
    private int errorNo;
    private List<NewsItem> data;

    public List<NewsItem> getData() {
        return data;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setData(List<NewsItem> data) {
        this.data = data;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }
}
