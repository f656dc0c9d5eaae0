/*
 * Presenter for the message center that fetches one page of letters per category and passes each
 * page to its own IMessageCenterView callback. All eight methods share one shape. The request goes
 * through MessageListModel.getLetterList, is composed with BasePresenter's io_main, and the
 * success handler forwards response.getPage() only while a view is attached and the page is
 * non-null. The requests are independent, so callbacks can arrive in any order, and a failed or
 * empty category produces none.
 */
package com.baidu.bce.moudel.message.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.model.MessageListModel;
import com.baidu.bce.moudel.message.view.IMessageCenterView;

/**
 * 消息中心presenter
 */

public class MessageCenterPresenter extends BasePresenter<IMessageCenterView> {
    /**
     * One model, created in the constructor, serves all eight category requests.
     */
    private MessageListModel model;

    public MessageCenterPresenter() {
        this.model = new MessageListModel();
    }

    /**
     * 获取账户消息
     */
    public void getAccountLetters(LetterRequest request) {
        // The returned Disposable is not kept, so the request runs to completion even after the
        // view detaches; the attach check below is what stops a late callback.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    // Unlike MessageListPresenter, isSuccess is not checked here: any response
                    // carrying a non-null page reaches the view.
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetAccountLetters(response.getPage());
                    }
                }, throwable -> {
                    // A failed request leaves that category's row out; it must not end the screen.
                });
    }

    /**
     * 获取申请结果
     */
    public void getApplicationResultLetters(LetterRequest request) {
        // Same flow as account letters, delivered to onGetApplicationResultLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    // The checks run in order, so getView() and getPage() are only dereferenced
                    // after the null tests before them pass.
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetApplicationResultLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取官方动态
     */
    public void getBaiduDynamicsLetters(LetterRequest request) {
        // Same flow, delivered to onGetBaiduDynamicsLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetBaiduDynamicsLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取通用消息
     */
    public void getGeneralMessageLetters(LetterRequest request) {
        // Same flow, delivered to onGetGeneralMessageLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetGeneralMessageLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取系统通知
     */
    public void getNoticeLetters(LetterRequest request) {
        // Same flow, delivered to onGetNoticeLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetNoticeLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取产品通知
     */
    public void getProductAndServiceLetters(LetterRequest request) {
        // Same flow, delivered to onGetProductAndServiceLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetProductAndServiceLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取安全通知
     */
    public void getSecurityMessageLetters(LetterRequest request) {
        // Same flow, delivered to onGetSecurityMessageLetters.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetSecurityMessageLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取工单
     */
    public void getTicketLetters(LetterRequest request) {
        // Same flow, delivered to onGetTicketLetters. As in the other methods, passing an error
        // consumer, even an empty one, stops RxJava from raising OnErrorNotImplementedException on
        // failure.
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null && response != null && response.getPage() != null) {
                        getView().onGetTicketLetters(response.getPage());
                    }
                }, throwable -> {
                });
    }
}
