/*
 * Data layer for search: it holds one Api instance from HttpManager and exposes suggestion and
 * full-search calls as RxJava Observables. Each call reads a token from Entrance using the
 * application context and hands it to the API together with the request object.
 */
package com.baidu.bce.moudel.search.model;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.search.entity.SearchRequest;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.search.entity.SuggestRequest;
import com.baidu.bce.moudel.search.entity.SuggestResponse;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class SearchModel {
    private Api api;

    public SearchModel() {
        // The Api is fetched once here and reused by every later call on this model.
        api = HttpManager.getApi();
    }

    public Observable<Response<SuggestResponse>> getSuggestions(SuggestRequest request) {
        // The token is read on each call rather than stored, so every request carries whatever
        // token is current at that moment.
        String token = Entrance.getToken(App.getApp());
        return api.getSuggestions(token, request);
    }

    public Observable<Response<SearchResultResponse>> search(SearchRequest request) {
        String token = Entrance.getToken(App.getApp());
        return api.search(token, request);
    }
}
