/*
 * Plain holder for four integer ticket counts, one of them the total.
 * TicketModel.getOnProcessTickets delivers it wrapped in a Response.
 */
package com.baidu.bce.moudel.ticket.entity;

public class IssueTicket {
    /**
     * Any count that is never set stays 0, so a missing count reads as zero rather than as absent.
     */
    private int all;
    private int processing;
    private int waitingForFeedback;
    private int waitingForConfirm;

    public int getAll() {
        return all;
    }

    public int getProcessing() {
        return processing;
    }

    public int getWaitingForConfirm() {
        return waitingForConfirm;
    }

    public int getWaitingForFeedback() {
        return waitingForFeedback;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }

    public void setWaitingForConfirm(int waitingForConfirm) {
        this.waitingForConfirm = waitingForConfirm;
    }

    public void setWaitingForFeedback(int waitingForFeedback) {
        this.waitingForFeedback = waitingForFeedback;
    }

    @Override
    public String toString() {
        // Debug text only. The all, waitingForFeedback and waitingForConfirm values print inside
        // single quotes, but processing does not, so the output is not a format any parser should
        // rely on.
        return "IssueTicket{" +
                "all='" + all + '\'' +
                ", processing=" + processing +
                ", waitingForFeedback='" + waitingForFeedback + '\'' +
                ", waitingForConfirm='" + waitingForConfirm + '\'' +
                '}';
    }
}
