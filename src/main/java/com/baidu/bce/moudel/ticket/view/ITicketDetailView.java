/*
 * Callbacks through which the ticket detail screen gets the result of loading a ticket and of
 * updating, activating, deleting or hiding it, plus one hook for a failed response.
 */
package com.baidu.bce.moudel.ticket.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.network.response.Response;

public interface ITicketDetailView extends BaseView {
    void onGetTicketDetailSuccess(TicketDetail data);

    void onGetTicketDetailFailed();

    void onResponseFailed(Response<Object> error);

    void onUpdateSecretInfoSuccess(Object data);

    void onActiveTicketSuccess(Object data);

    void onDeleteTicketSuccess(Object data);

    void onHideTicketSuccess(Object data);
}
