/*
 * Data-access layer for the ticket feature. Each method forwards one call to the shared Api
 * obtained from HttpManager and hands the Observable straight back. It does no mapping, caching or
 * threading. Callers choose scheduling; the presenters shown apply BasePresenter's io_main to
 * results from models built this same way. The only logic in the class is which Api method each
 * call maps to; the two list methods map to the same one.
 */
package com.baidu.bce.moudel.ticket.model;

import com.baidu.bce.moudel.ticket.entity.CreateTicketRequest;
import com.baidu.bce.moudel.ticket.entity.CreateTicketResponse;
import com.baidu.bce.moudel.ticket.entity.EvaluateRequest;
import com.baidu.bce.moudel.ticket.entity.FeedbackResponse;
import com.baidu.bce.moudel.ticket.entity.IssueTicket;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.ReplyRequest;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketDetailRequest;
import com.baidu.bce.moudel.ticket.entity.TicketListRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.entity.UpdateSecretRequest;
import com.baidu.bce.moudel.ticket.entity.UserInfo;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import java.util.List;

import io.reactivex.Observable;

public class TicketModel {
    /**
     * Set once in the constructor and never replaced, so every call on one model goes through the
     * same Api instance.
     */
    private Api ticketApi;

    public TicketModel(){
        ticketApi = HttpManager.getApi();
    }

    /**
     * Feeds the per-status counts (IssueTicket), not a ticket list.
     */
    public Observable<Response<IssueTicket>> getOnProcessTickets(){
        return ticketApi.getOnProcessTickets();
    }

    /**
     * Ongoing and finished lists share one endpoint; the request's status picks the list.
     */
    public Observable<PageResponse<List<Ticket>>> getOnGoingTickets(TicketListRequest request, String q) {
        // The Api takes the query string first and the request second, the reverse of this
        // method's parameter order.
        return ticketApi.getTickets(q, request);
    }

    /**
     * This is the same Api call as getOnGoingTickets with identical arguments. Only the contents
     * of the request decide whether finished tickets come back.
     */
    public Observable<PageResponse<List<Ticket>>> getFinishedTickets(TicketListRequest request, String q) {
        return ticketApi.getTickets(q, request);
    }

    public Observable<Response<TicketDetail>> getTicketDetail(TicketDetailRequest request) {
        return ticketApi.getTicketDetail(request);
    }

    public Observable<Response<CreateTicketResponse>> createTicket(CreateTicketRequest request) {
        return ticketApi.createTicket(request);
    }

    public Observable<Response<List<QuestionType>>> getQuestionTypeList() {
        return ticketApi.getQuestionTypeList();
    }

    /**
     * Maps to the Api's ticket-specific user detail endpoint, which yields a UserInfo.
     */
    public Observable<Response<UserInfo>> getUserDetail() {
        return ticketApi.getTicketUserDetail();
    }

    /**
     * append and feedback take the same ReplyRequest type but call different endpoints. Only
     * feedback returns a typed body (FeedbackResponse).
     */
    public Observable<Response<Object>> append(ReplyRequest request) {
        return ticketApi.appendTicket(request);
    }

    public Observable<Response<FeedbackResponse>> feedback(ReplyRequest request) {
        return ticketApi.feedbackTicket(request);
    }

    /**
     * confirm, activeTicket, deleteTicket and hideTicket all take a TicketRequest and return an
     * untyped Response<Object>. Callers can rely only on the response envelope, not on a result
     * type.
     */
    public Observable<Response<Object>> confirm(TicketRequest request) {
        return ticketApi.confirmTicket(request);
    }

    public Observable<Response<Object>> evaluate(EvaluateRequest request) {
        return ticketApi.evaluateTicket(request);
    }

    public Observable<Response<Object>> activeTicket(TicketRequest request) {
        return ticketApi.activeTicket(request);
    }

    public Observable<Response<Object>> deleteTicket(TicketRequest request) {
        return ticketApi.deleteTicket(request);
    }

    public Observable<Response<Object>> hideTicket(TicketRequest request) {
        return ticketApi.hideTicket(request);
    }

    /**
     * Uses its own request type (UpdateSecretRequest), unlike the other ticket actions.
     */
    public Observable<Response<Object>> updateSecretInfo(UpdateSecretRequest request) {
        return ticketApi.updateTicketSecret(request);
    }
}
