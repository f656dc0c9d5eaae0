/*
 * Builds the upload call: it gets a token from Entrance for the application context and returns
 * the shared Api's Observable for that token and request, without subscribing to it.
 */
package com.baidu.bce.doublelist;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class DoubleListModel {
    private Api api = HttpManager.getApi();

    public Observable<Response<Object>> collectDoubleList(DoubleListRequest request) {
        String token = Entrance.getToken(App.getApp());
        return api.collectDoubleList(token, request);
    }
}
