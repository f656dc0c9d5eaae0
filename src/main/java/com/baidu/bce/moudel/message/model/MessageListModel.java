/*
 * Thin data layer for letters: each method passes its request object to the Api from HttpManager
 * and returns the RxJava Observable unchanged. Threading and subscription are left to the caller,
 * and the presenters add them with io_main.
 */
package com.baidu.bce.moudel.message.model;

import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.entity.ReadLetterRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.List;

public class MessageListModel {
    private Api api;

    public MessageListModel() {
        this.api = HttpManager.getApi();
    }

    public Observable<PageResponse<List<Letter>>> getLetterList(LetterRequest request) {
        return api.getLetterList(request);
    }

    /**
     * The Object payload is never read by MessageListPresenter, which ignores the success value.
     */
    public Observable<Response<Object>> readLetter(ReadLetterRequest request) {
        return api.readLetter(request);
    }
}
