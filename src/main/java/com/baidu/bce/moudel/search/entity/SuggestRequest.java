/*
 * Mutable holder for a suggestion call, pairing the query text with a size value;
 * SearchModel.getSuggestions passes it unchanged to the API.
 */
package com.baidu.bce.moudel.search.entity;

public class SuggestRequest {
    private String query;
    private int size;

    /**
     * Leaves query null and size 0 until the setters fill them.
     */
    public SuggestRequest() {

    }

    public String getQuery() {
        return query;
    }

    public int getSize() {
        return size;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public SuggestRequest(String query, int size) {
        this.query = query;
        this.size = size;
    }
}
