/*
 * Serializable bean for a ticket evaluation, holding a comment, two integer scores named product
 * and service, and a ticketId. Setters store values as given with no range check, and scores that
 * were never set read as 0.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;

public class EvaluateRequest implements Serializable {

    private String comment;
    private int product;
    private int service;
    private String ticketId;

    public String getComment() {
        return comment;
    }

    public int getProduct() {
        return product;
    }

    public int getService() {
        return service;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
