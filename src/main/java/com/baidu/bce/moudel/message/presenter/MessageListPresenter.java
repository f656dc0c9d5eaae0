/*
 * Presenter for a paged letter list. getLetterList loads a page through MessageListModel and
 * reports to IMessageListView, while readLetter reports a letter as read and gives the view no
 * callback. While a view is attached, onLoadComplete runs after both success and failure, so the
 * view's loading state always ends. onGetLetterList runs only for a successful response with a
 * non-null page.
 */
package com.baidu.bce.moudel.message.presenter;

import android.annotation.SuppressLint;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.entity.ReadLetterRequest;
import com.baidu.bce.moudel.message.model.MessageListModel;
import com.baidu.bce.moudel.message.view.IMessageListView;

/**
 * 消息列表
 */

public class MessageListPresenter extends BasePresenter<IMessageListView> {
    private MessageListModel model;

    public MessageListPresenter() {
        this.model = new MessageListModel();
    }

    /**
     * Silences lint about the Disposable returned by subscribe being ignored.
     */
    @SuppressLint("CheckResult")
    public void getLetterList(LetterRequest request) {
        model.getLetterList(request)
                .compose(io_main())
                .subscribe(response -> {
                    if (isViewAttached() && getView() != null) {
                        // Called before the success check, so a failed or empty response still
                        // ends loading without delivering data.
                        getView().onLoadComplete();
                        if (response != null && response.isSuccess() && response.getPage() != null) {
                            getView().onGetLetterList(response.getPage());
                        }

                    }
                }, throwable -> {
                    if (isViewAttached() && getView() != null) {
                        getView().onLoadComplete();
                    }
                });
    }

    public void readLetter(ReadLetterRequest request) {
        // Both consumers are empty; the error consumer keeps a failure from reaching RxJava's
        // OnErrorNotImplementedException path.
        model.readLetter(request)
                .compose(io_main())
                .subscribe(response -> {

                }, throwable -> {
                    // The letter stays marked read locally; a failed report is not shown.
                });
    }
}
