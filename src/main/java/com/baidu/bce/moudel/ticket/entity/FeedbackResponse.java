/*
 * Serializable wrapper around one communicationId string, exposed through a getter and setter and
 * null until set.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;

public class FeedbackResponse implements Serializable {

    private String communicationId;

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }
}
