/*
 * One ticket as listed: id, title, type, creation time and status. status alone has a setter, so a
 * row's status can change in place.
 */
package com.baidu.bce.moudel.ticket.entity;

/**
 * One row of the ticket list.
 */
public class Ticket {
    private String id;
    private String title;
    private String type;
    private String createTime;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
