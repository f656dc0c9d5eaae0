/*
 * Callbacks for the ticket list screen: pages of ongoing and finished tickets, a load failure with
 * or without a message, and the success or failed response of activating a ticket.
 */
package com.baidu.bce.moudel.ticket.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.network.response.Page;
import com.baidu.bce.network.response.Response;

import java.util.List;

public interface ITicketListView extends BaseView {
    void onGetGoingTickets(Page<List<Ticket>> page);

    void onGetFinishedTickets(Page<List<Ticket>> page);

    void onGetTicketsFailed(String error);

    void onGetTicketsFailed();

    void onActiveTicketSuccess(Object o);

    void onActiveTicketFailed(Response<Object> response);
}
