/*
 * Fetches paged lists of ongoing and finished tickets, each request sent to the model together
 * with the q string, and lets the list screen reactivate a ticket. Both list methods apply the
 * same three-way decision to a PageResponse. A non-null page goes to the matching success
 * callback; failing that, a message object yields its global text; otherwise a generic failure is
 * reported. Both list calls also map stream errors to the generic failure, while activeTicket
 * handles only delivered responses.
 */
package com.baidu.bce.moudel.ticket.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.moudel.ticket.entity.TicketListRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.model.TicketModel;
import com.baidu.bce.moudel.ticket.view.ITicketListView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import java.util.List;

public class TicketListPresenter extends BasePresenter<ITicketListView> {
    /**
     * Shared by all three calls; each presenter instance owns its own model.
     */
    private TicketModel ticketModel = new TicketModel();

    /**
     * The ongoing and finished lists differ only in the model method and the success callback, so
     * any change to the decision logic must be made in both.
     */
    public void getOnGoingTickets(TicketListRequest ticketListRequest, String q) {
        ticketModel.getOnGoingTickets(ticketListRequest, q).compose(this.<PageResponse<List<Ticket>>>io_main())
                .subscribe(new BceSubscriber<PageResponse<List<Ticket>>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached() && getView() != null) {
                            getView().onGetTicketsFailed();
                        }
                    }

                    @Override
                    public void onNext(PageResponse<List<Ticket>> listPageResponse) {
                        if (isViewAttached() && getView() != null) {
                            // Order matters here: the page is tested before the message, so a
                            // response carrying both a page and a message is treated as success.
                            if (listPageResponse != null && listPageResponse.getPage() != null) {
                                getView().onGetGoingTickets(listPageResponse.getPage());
                            } else if (listPageResponse != null && listPageResponse.getMessage() != null) {
                                getView().onGetTicketsFailed(listPageResponse.getMessage().getGlobal());
                            } else {
                                getView().onGetTicketsFailed();
                            }
                        }
                    }
                });
    }


    /**
     * Same decision tree as getOnGoingTickets, but the page is delivered to onGetFinishedTickets.
     */
    public void getFinishedTickets(TicketListRequest ticketListRequest, String q) {
        ticketModel.getFinishedTickets(ticketListRequest, q).compose(this
                .<PageResponse<List<Ticket>>>io_main()).subscribe(new
                BceSubscriber<PageResponse<List<Ticket>>>() {
            @Override
            public void onError(Throwable e) {
                if (isViewAttached() && getView() != null) {
                    getView().onGetTicketsFailed();
                }
            }

            @Override
            public void onNext(PageResponse<List<Ticket>> listPageResponse) {
                if (isViewAttached() && getView() != null) {
                    if (listPageResponse != null && listPageResponse.getPage() != null) {
                        getView().onGetFinishedTickets(listPageResponse.getPage());
                    } else if (listPageResponse != null && listPageResponse.getMessage() != null) {
                        getView().onGetTicketsFailed(listPageResponse.getMessage().getGlobal());
                    } else {
                        getView().onGetTicketsFailed();
                    }
                }
            }
        });
    }

    /**
     * Unlike the detail presenter, failures here go to onActiveTicketFailed with the raw response,
     * null included. A stream error produces no view callback from this method.
     */
    public void activeTicket(TicketRequest request) {
        ticketModel.activeTicket(request).compose(this
                .<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onActiveTicketSuccess(objectResponse.getResult());
                    } else {
                        getView().onActiveTicketFailed(objectResponse);
                    }
                }
            }
        });
    }

}
