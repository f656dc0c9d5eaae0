/*
 * Loads one ticket's detail and performs the actions offered from the detail screen: activate,
 * hide, delete and update of secret info. Every method follows the same chain: take or build a
 * request, call the shared TicketModel, apply the inherited io_main transformer, and subscribe
 * with a BceSubscriber that overrides only onNext. Results go to ITicketDetailView while it is
 * attached. The three state-changing actions share one onResponseFailed callback that receives the
 * raw response, and secret-info updates report success only. Stream errors fall to the inherited
 * subscriber handling, because none of these methods overrides onError.
 */
package com.baidu.bce.moudel.ticket.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketDetailRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.entity.UpdateSecretRequest;
import com.baidu.bce.moudel.ticket.model.TicketModel;
import com.baidu.bce.moudel.ticket.view.ITicketDetailView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class TicketDetailPresenter extends BasePresenter<ITicketDetailView> {

    private TicketModel ticketModel = new TicketModel();

    /**
     * Wraps the bare id in a TicketDetailRequest, so callers only supply the ticket id.
     */
    public void getTicketDetail(String ticketId) {
        TicketDetailRequest request = new TicketDetailRequest(ticketId);
        ticketModel.getTicketDetail(request)
                .compose(this.<Response<TicketDetail>>io_main())
                .subscribe(new BceSubscriber<Response<TicketDetail>>() {
                    @Override
                    public void onNext(Response<TicketDetail> response) {
                        if (isViewAttached() && getView() != null) {
                            // Success is decided by isSuccess() alone. The result is passed on
                            // without a null check, so the view must accept a null TicketDetail.
                            if (response != null && response.isSuccess()) {
                                getView().onGetTicketDetailSuccess(response.getResult());
                            } else {
                                getView().onGetTicketDetailFailed();
                            }
                        }
                    }
                });
    }

    /**
     * On success the untyped result goes to the view. On failure the whole response goes to
     * onResponseFailed as it is, including when it is null.
     */
    public void activeTicket(TicketRequest request) {
        ticketModel.activeTicket(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onActiveTicketSuccess(objectResponse.getResult());
                    } else {
                        getView().onResponseFailed(objectResponse);
                    }
                }
            }
        });
    }

    /**
     * Same handling as activeTicket; only the model call and the success callback differ.
     */
    public void hideTicket(TicketRequest request) {
        ticketModel.hideTicket(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onHideTicketSuccess(objectResponse.getResult());
                    } else {
                        getView().onResponseFailed(objectResponse);
                    }
                }
            }
        });
    }

    /**
     * Delete follows the same pattern. A failed delete, hide or activate cannot be told apart from
     * the callback alone, since all three use onResponseFailed.
     */
    public void deleteTicket(TicketRequest request) {
        ticketModel.deleteTicket(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onDeleteTicketSuccess(objectResponse.getResult());
                    } else {
                        getView().onResponseFailed(objectResponse);
                    }
                }
            }
        });
    }


    /**
     * Only success is reported, with all four conditions folded into one guard. A null or
     * unsuccessful response produces no view callback.
     */
    public void updateSecretInfo(UpdateSecretRequest request) {
        ticketModel.updateSecretInfo(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null && objectResponse != null && objectResponse.isSuccess()) {
                    getView().onUpdateSecretInfoSuccess(objectResponse.getResult());
                }
            }
        });
    }


}
