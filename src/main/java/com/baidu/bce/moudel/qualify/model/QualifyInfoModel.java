/*
 * Thin data source for qualification info. It takes the Api from HttpManager once, at
 * construction, and returns that API's observable unchanged, so scheduling and subscription are
 * left to the caller.
 */
package com.baidu.bce.moudel.qualify.model;

import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class QualifyInfoModel {
    private Api api;

    public QualifyInfoModel() {
        api = HttpManager.getApi();
    }

    public Observable<Response<QualifyInfo>> getQualifyInfo() {
        return api.getQualifyInfo();
    }
}
