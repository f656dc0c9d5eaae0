/*
 * Immutable body holding only the ticket id, set by the constructor.
 */
package com.baidu.bce.moudel.ticket.entity;

/**
 * Body of the ticket detail call.
 */
public class TicketDetailRequest {
    private String ticketId;

    public TicketDetailRequest(String ticketId) {
        this.ticketId = ticketId;
    }
}
