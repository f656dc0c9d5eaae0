/*
 * Keeps the shared Api that HttpManager provides, fetched once when the model is constructed.
 */
package com.baidu.bce.moudel.message.model;

import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;

public class MessageCenterModel {
    private Api api;

    public MessageCenterModel() {
        this.api = HttpManager.getApi();
    }

    public void getLetters(LetterRequest request) {

    }
}
