/*
 * Presenter for the ticket-creation screen. Each public method asks the presenter's own
 * TicketModel for an observable, passes it through the inherited io_main transformer and
 * subscribes, then forwards the outcome to the attached ICreateTicketView. The three calls are
 * independent and share only the model instance, so they can be issued in any order. Ticket
 * creation reports both success and failure, while question types and user details reach the view
 * only when their result is non-null.
 */
package com.baidu.bce.moudel.ticket.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.ticket.entity.CreateTicketRequest;
import com.baidu.bce.moudel.ticket.entity.CreateTicketResponse;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.UserInfo;
import com.baidu.bce.moudel.ticket.model.TicketModel;
import com.baidu.bce.moudel.ticket.view.ICreateTicketView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import java.util.List;

public class CreateTicketPresenter extends BasePresenter<ICreateTicketView> {

    /**
     * One model per presenter instance, and every request in this class goes through it.
     */
    private TicketModel ticketModel = new TicketModel();

    /**
     * Success needs both isSuccess() and a non-null result, so a response flagged successful but
     * carrying a null result still ends in onCreateTicketFailed.
     */
    public void createTicket(CreateTicketRequest request) {
        ticketModel.createTicket(request).compose(this.<Response<CreateTicketResponse>>io_main()).subscribe
                (new BceSubscriber<Response<CreateTicketResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The inherited BceSubscriber error handling runs first, so on a stream
                        // error both it and the view's failure callback take effect.
                        super.onError(e);
                        // The response can arrive after the screen has detached, so every view
                        // call checks both the attachment flag and the view reference.
                        if (isViewAttached() && getView() != null) {
                            getView().onCreateTicketFailed();
                        }
                    }

                    @Override
                    public void onNext(Response<CreateTicketResponse> ticketResponseResponse) {
                        if (isViewAttached() && getView() != null) {
                            if (ticketResponseResponse.isSuccess() && ticketResponseResponse.getResult() !=
                                    null) {
                                getView().onCreateTicketSuccess(ticketResponseResponse.getResult());
                            } else {
                                getView().onCreateTicketFailed();
                            }
                        }
                    }
                });
    }


    /**
     * There is no onError override and no failure callback here. If the request fails or the
     * result is null, the view receives nothing from this presenter.
     */
    public void getQuestionTypeList() {
        ticketModel.getQuestionTypeList().compose(this.<Response<List<QuestionType>>>io_main())
                .subscribe(new BceSubscriber<Response<List<QuestionType>>>() {
                    @Override
                    public void onNext(Response<List<QuestionType>> listResponse) {
                        // isSuccess() is not consulted, so any non-null result is delivered, even
                        // from a response that is not flagged successful.
                        if (isViewAttached() && getView() != null && listResponse.getResult() != null) {
                            getView().onGetQuestionTypeList(listResponse.getResult());
                        }
                    }
                });
    }

    /**
     * Same pattern as getQuestionTypeList: only a non-null result reaches onGetUserInfo, and
     * nothing is reported otherwise.
     */
    public void getUserDetail() {
        ticketModel.getUserDetail().compose(this.<Response<UserInfo>>io_main())
                .subscribe(new BceSubscriber<Response<UserInfo>>() {
                    @Override
                    public void onNext(Response<UserInfo> userInfoResponse) {
                        if (isViewAttached() && getView() != null && userInfoResponse.getResult() != null) {
                            getView().onGetUserInfo(userInfoResponse.getResult());
                        }
                    }
                });
    }


}
