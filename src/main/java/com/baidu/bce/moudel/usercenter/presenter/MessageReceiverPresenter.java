/*
 * Presenter that loads the "notifyparty" receiver list through MessageReceiverMode and pushes the
 * page to the view. It tells the view that loading has finished on both the success and the error
 * path, so a loading indicator can be cleared either way.
 */
package com.baidu.bce.moudel.usercenter.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.entity.ReceiverRequest;
import com.baidu.bce.moudel.usercenter.model.MessageReceiverMode;
import com.baidu.bce.moudel.usercenter.view.IMessageReceiverView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.PageResponse;

import java.util.List;

public class MessageReceiverPresenter extends BasePresenter<IMessageReceiverView> {

    private MessageReceiverMode messageReceiverMode;

    public MessageReceiverPresenter() {
        messageReceiverMode = new MessageReceiverMode();
    }

    public void getMessageReceiverList(ReceiverRequest receiverRequest) {
        // The type is hard-coded to "notifyparty"; the caller supplies only the paging and filter
        // request.
        messageReceiverMode
                .getMessageReceiverList("notifyparty",
                        receiverRequest)
                .compose(this.<PageResponse<List<MessageReceiver>>>io_main())
                .subscribe(new BceSubscriber<PageResponse<List<MessageReceiver>>>() {

                    @Override
                    public void onNext(PageResponse<List<MessageReceiver>> pageResponse) {
                        if (isViewAttached() && getView() != null) {
                            // Called before the null checks, so loading ends even when the
                            // response carries no page, and the view then receives no list at all.
                            getView().onLoadComplete();
                            // A null response or a null page is skipped silently rather than sent
                            // as an empty list.
                            if (pageResponse != null && pageResponse.getPage() != null) {
                                getView().onGetMessageReceiverList(pageResponse.getPage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so BceSubscriber keeps its own error handling; the view
                        // is told only that loading stopped.
                        super.onError(e);
                        if (isViewAttached() && getView() != null) {
                            getView().onLoadComplete();
                        }
                    }
                });
    }

}
