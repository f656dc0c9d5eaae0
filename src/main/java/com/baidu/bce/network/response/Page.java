/*
 * Read-only page of a list; the caller chooses the result type, such as a List, and absent counts
 * read as 0.
 */
package com.baidu.bce.network.response;

/**
 * One page of a list answer: {"pageNo", "pageSize", "totalCount", "result"}.
 */
public class Page<T> {
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private T result;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public T getResult() {
        return result;
    }
}
