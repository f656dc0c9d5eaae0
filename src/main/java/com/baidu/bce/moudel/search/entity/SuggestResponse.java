/*
 * Reply holding the suggestion texts as a list, read through one getter.
 */
package com.baidu.bce.moudel.search.entity;

/**
 * Search suggestions.
 */
public class SuggestResponse {
    private java.util.List<String> data;

    public java.util.List<String> getData() {
        return data;
    }
}
