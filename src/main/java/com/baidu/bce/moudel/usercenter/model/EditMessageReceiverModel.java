/*
 * Model for creating a message receiver. It forwards the call to the shared Api and returns the
 * Observable unchanged for a presenter to schedule.
 */
package com.baidu.bce.moudel.usercenter.model;

import com.baidu.bce.moudel.usercenter.entity.CreateReceiverRequest;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class EditMessageReceiverModel {

    private Api api;

    public EditMessageReceiverModel() {
        api = HttpManager.getApi();
    }

    public Observable<Response<MessageReceiver>> createReceiver(String type,
            CreateReceiverRequest request) {
        // The type string is passed through untouched; EditMessageReceiverPresenter always sends
        // "1".
        return api.createReceiver(type, request);
    }

}
