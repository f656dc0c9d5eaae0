/*
 * Forwards consume queries to the shared Api and returns each Observable unchanged.
 * MonthConsumePresenter zips getConsumeInfo with getConsumeDetailInfo for one ConsumeInfoRequest,
 * and ConsumeCenterPresenter uses getRecentConsumeInfo.
 */
package com.baidu.bce.moudel.financial.model;

import com.baidu.bce.moudel.financial.entity.ConsumeDetailResponse;
import com.baidu.bce.moudel.financial.entity.ProductConsume;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoRequest;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoResponse;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.List;

public class ConsumeModel {

    private Api api = HttpManager.getApi();

    public Observable<Response<ConsumeDetailResponse>> getConsumeDetailInfo(ConsumeInfoRequest request) {
        return api.getConsumeDetailInfo(request);
    }

    /**
     * Unlike the other two methods, this one returns a PageResponse, and callers read the list
     * through getPage().getResult().
     */
    public Observable<PageResponse<List<ProductConsume>>> getConsumeInfo(ConsumeInfoRequest request) {
        return api.getConsumeInfo(request);
    }

    public Observable<Response<RecentConsumeInfoResponse>> getRecentConsumeInfo(RecentConsumeInfoRequest request) {
        return api.getRecentConsumeInfo(request);
    }
}
