package com.baidu.bce.moudel.ticket.entity;

/**
 * Result of creating a ticket; the screen only needs it to be present.
 */
public class CreateTicketResponse {
}
