package com.baidu.bce.moudel.ticket.model;

import com.baidu.bce.moudel.ticket.entity.IssueTicket;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

/**
 * Takes the Api once at construction and only forwards to it, with no caching or mapping.
 */
public class TicketModel {
    private Api ticketApi;

    public TicketModel(){
        ticketApi = HttpManager.getApi();
    }

    public Observable<Response<IssueTicket>> getOnProcessTickets(){
        return ticketApi.getOnProcessTickets();
    }
}
