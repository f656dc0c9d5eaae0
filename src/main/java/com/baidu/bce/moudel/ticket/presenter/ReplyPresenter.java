/*
 * Drives four ticket actions on the reply screen: appending to, confirming, evaluating and
 * replying to a ticket. Each one sends its request through one shared TicketModel, applies the
 * inherited io_main transformer, and maps the outcome to a success or failed callback on
 * IReplyView, and only while a view is attached. append, evaluate and reply also turn a stream
 * error into their failed callback, whereas confirm reacts only to delivered responses. reply has
 * the strictest test: a success flag alone is not enough, because the result must also carry a
 * communication id.
 */
package com.baidu.bce.moudel.ticket.presenter;

import android.text.TextUtils;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.ticket.entity.EvaluateRequest;
import com.baidu.bce.moudel.ticket.entity.FeedbackResponse;
import com.baidu.bce.moudel.ticket.entity.ReplyRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.model.TicketModel;
import com.baidu.bce.moudel.ticket.view.IReplyView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class ReplyPresenter extends BasePresenter<IReplyView> {

    private TicketModel ticketModel = new TicketModel();

    /**
     * append reports failure on a stream error and on a response that is null or not flagged
     * successful. Its onError replaces the inherited handler rather than calling it, so the view
     * callback is the only reaction defined for errors.
     */
    public void append(ReplyRequest request) {
        ticketModel.append(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onError(Throwable t) {
                if (isViewAttached() && getView() != null) {
                    getView().onAppendFailed();
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    // A null response counts as a failure instead of being dereferenced.
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onAppendSuccess();
                    } else {
                        getView().onAppendFailed();
                    }
                }
            }
        });
    }

    /**
     * confirm has no onError override, so a failed request never reaches onConfirmFailed. Only a
     * delivered response chooses between the two callbacks.
     */
    public void confirm(TicketRequest request) {
        ticketModel.confirm(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onConfirmSuccess();
                    } else {
                        getView().onConfirmFailed();
                    }
                }
            }
        });
    }

    /**
     * evaluate mirrors append: a stream error, a null response and an unsuccessful response all
     * end in onEvaluateFailed.
     */
    public void evaluate(EvaluateRequest request) {
        ticketModel.evaluate(request).compose(this.<Response<Object>>io_main()).subscribe(new
                BceSubscriber<Response<Object>>() {
            @Override
            public void onError(Throwable t) {
                if (isViewAttached() && getView() != null) {
                    getView().onEvaluateFailed();
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                if (isViewAttached() && getView() != null) {
                    if (objectResponse != null && objectResponse.isSuccess()) {
                        getView().onEvaluateSuccess();
                    } else {
                        getView().onEvaluateFailed();
                    }
                }
            }
        });
    }

    /**
     * reply uses the model's feedback call rather than append, even though it takes the same
     * ReplyRequest type, and it expects a FeedbackResponse back.
     */
    public void reply(ReplyRequest request) {
        ticketModel.feedback(request).compose(this.<Response<FeedbackResponse>>io_main()).subscribe(new
                BceSubscriber<Response<FeedbackResponse>>() {
            @Override
            public void onError(Throwable t) {
                if (isViewAttached() && getView() != null) {
                    getView().onReplyFailed();
                }
            }

            @Override
            public void onNext(Response<FeedbackResponse> feedbackResponse) {
                if (isViewAttached() && getView() != null) {
                    if (feedbackResponse != null && feedbackResponse.isSuccess()) {
                        // The checks run in order: the response is flagged successful, the result
                        // is present, and the communication id is non-empty. For example,
                        // isSuccess() true with a null communication id still ends in
                        // onReplyFailed.
                        if (feedbackResponse.getResult() != null && !TextUtils.isEmpty(feedbackResponse.getResult()
                                .getCommunicationId())) {
                            getView().onReplySuccess();
                        } else {
                            getView().onReplyFailed();
                        }
                    } else {
                        getView().onReplyFailed();
                    }
                }
            }
        });
    }
}
