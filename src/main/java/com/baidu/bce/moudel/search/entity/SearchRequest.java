/*
 * Mutable holder for a search call: the query text, a type string and a page number, passed
 * unchanged by SearchModel.search to the API together with the token.
 */
package com.baidu.bce.moudel.search.entity;

public class SearchRequest {
    private String query;
    private String type;
    private int pageNo;

    /**
     * With this constructor the strings stay null and pageNo is 0 until the setters run.
     */
    public SearchRequest() {
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getQuery() {
        return query;
    }

    public String getType() {
        return type;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SearchRequest(String query, String type, int pageNo) {
        this.query = query;
        this.type = type;
        this.pageNo = pageNo;
    }
}
