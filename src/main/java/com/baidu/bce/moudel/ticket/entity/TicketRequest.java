/*
 * Body holding only the ticket id, set through its one setter.
 */
package com.baidu.bce.moudel.ticket.entity;

/**
 * Body naming one ticket, for confirm, activate, revoke and hide.
 */
public class TicketRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
