/*
 * Forwards each request to one call on the shared Api and returns that call's Observable
 * untouched, leaving subscription and threading to the presenters. Only the news request adds
 * anything of its own: an auth token read from Entrance. CloudPresenter is the caller shown for
 * these methods.
 */
package com.baidu.bce.moudel.main.cloud;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.main.entity.HomePageData;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.NewsItem;
import com.baidu.bce.moudel.main.entity.NewsRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.List;

public class CloudModel {
    /**
     * Taken once when the model is constructed and shared by every method here.
     */
    private Api api = HttpManager.getApi();

    public Observable<PageResponse<List<NewsItem>>> getNewsList(NewsRequest newsRequest) {
        // Read on every call rather than cached, so the token current at request time is used; it
        // goes in as the first Api argument.
        String token = Entrance.getToken(App.getApp());
        // The request object is unpacked into separate arguments: page number, page size, type and
        // status, in that order.
        return api.getNewsList(token, newsRequest.getPageNo(), newsRequest.getPageSize(), newsRequest.getType(),
                newsRequest.getStatus());
    }

    public Observable<Response<List<String>>> getHotWords() {
        return api.getHotWords();
    }

    public Observable<Response<LivenessParam>> getLivenessParam() {
        return api.getLivenessParam();
    }

    public Observable<Response<LivenessStatus>> getLivenessStatus(LivenessStatusRequest livenessStatusRequest) {
        return api.getLivenessStatus(livenessStatusRequest);
    }

    public Observable<Response<HomePageData>> requestHomePageData() {
        return api.requestHomePageData();
    }
}
