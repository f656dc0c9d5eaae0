/*
 * Presenter that sends a create-receiver request through EditMessageReceiverModel on
 * BasePresenter's io_main scheduling. It reports the outcome to the attached view as either the
 * created receiver or a bare failure.
 */
package com.baidu.bce.moudel.usercenter.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.usercenter.entity.CreateReceiverRequest;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.model.EditMessageReceiverModel;
import com.baidu.bce.moudel.usercenter.view.IEditMessageReceiverView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class EditMessageReceiverPresenter extends BasePresenter<IEditMessageReceiverView> {

    private EditMessageReceiverModel model;

    public EditMessageReceiverPresenter() {
        model = new EditMessageReceiverModel();
    }

    public void createReceiver(CreateReceiverRequest request) {
        // The receiver type is fixed to "1" here, so every receiver this presenter creates has
        // that type.
        model.createReceiver("1", request)
                .compose(this.<Response<MessageReceiver>>io_main())
                .subscribe(new BceSubscriber<Response<MessageReceiver>>() {
                    @Override
                    public void onNext(Response<MessageReceiver> command) {
                        // Results arriving after the view detaches are dropped, so nothing is
                        // called on a destroyed screen.
                        if (isViewAttached() && getView() != null) {
                            // Only isSuccess decides the branch. On success the result is passed
                            // on even if it is null, and on failure the view gets no error
                            // details.
                            if (command.isSuccess()) {
                                getView().onCreateReceiverSuccess(command.getResult());
                            } else {
                                getView().onCreateReceiverFailed();
                            }
                        }
                    }
                });
    }

}
