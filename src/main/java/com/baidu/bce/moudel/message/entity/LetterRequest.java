/*
 * Paged letter-list query that starts at page 1 with 10 items. category, importance and keyword
 * are set through setters, and pageNo can be read and written, so a caller can move to the next
 * page on the same instance.
 */
package com.baidu.bce.moudel.message.entity;

/**
 * Body of letter/list: one category, paged.
 */
public class LetterRequest {
    private String category;
    private String importance;
    private String keyword;
    private int pageNo;
    private int pageSize;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public LetterRequest() {
        pageNo = 1;
        pageSize = 10;
    }

    public LetterRequest(String category) {
        // Chains to the no-argument constructor so the paging defaults apply here too.
        this();
        this.category = category;
    }
}
