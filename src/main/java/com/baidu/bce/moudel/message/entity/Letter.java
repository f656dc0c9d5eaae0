/*
 * One letter as delivered: id, title, HTML content, send time and status. It is Serializable so a
 * whole letter can travel as an intent extra, and status is its only mutable field.
 */
package com.baidu.bce.moudel.message.entity;

import java.io.Serializable;

/**
 * A station letter; status is UNREAD or READ.
 */
public class Letter implements Serializable {
    private String id;
    private String title;
    private String content;
    private String sendTime;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
