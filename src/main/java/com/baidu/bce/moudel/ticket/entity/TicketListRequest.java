/*
 * Paged ticket-list query. It can be filled through setters after the empty constructor, or built
 * whole by the six-argument one. Only pageNo can be read back, so a caller can advance the page on
 * the same instance.
 */
package com.baidu.bce.moudel.ticket.entity;

/**
 * Body of a ticket list page: status filter ("进行中" or "完成确认"), keyword search and paging.
 */
public class TicketListRequest {
    private String keywordType;
    private int pageSize;
    private int pageNo;
    private String keyword;
    private String ticketNo;
    private String status;

    public TicketListRequest() {
    }

    /**
     * pageSize comes before pageNo here; both are int, so swapped arguments still compile.
     */
    public TicketListRequest(String keywordType, int pageSize, int pageNo, String keyword,
                             String ticketNo, String status) {
        this.keywordType = keywordType;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.keyword = keyword;
        this.ticketNo = ticketNo;
        this.status = status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordType(String keywordType) {
        this.keywordType = keywordType;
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

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
