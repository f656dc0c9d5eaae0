/*
 * Model for the paged message-receiver list. It passes the receiver type and the request to the
 * shared Api and returns its Observable as is.
 */
package com.baidu.bce.moudel.usercenter.model;

import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.entity.ReceiverRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;

import io.reactivex.Observable;

import java.util.List;

public class MessageReceiverMode {
    private Api api;

    public MessageReceiverMode() {
        api = HttpManager.getApi();
    }

    public Observable<PageResponse<List<MessageReceiver>>> getMessageReceiverList(String type,
            ReceiverRequest receiverRequest) {
        // The type is not checked here; MessageReceiverPresenter always passes "notifyparty".
        return api.getMessageReceiverList(type, receiverRequest);
    }
}
