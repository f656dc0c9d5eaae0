/*
 * Model for the user-center basic info screen. It exposes two independent Api calls, for account
 * details and security info, with no threading applied.
 */
package com.baidu.bce.moudel.usercenter.model;

import com.baidu.bce.moudel.usercenter.entity.AccountInfo;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class UserBasicInfoModel {
    private Api api;

    public UserBasicInfoModel(){
        api = HttpManager.getApi();
    }

    /**
     * Each call returns a fresh Observable from the Api, and neither call depends on the other.
     */
    public Observable<Response<AccountInfo>> getAccountDetail(){
        return api.getAccountDetail();
    }

    public Observable<Response<SecurityInfo>> getSecurityInfo(){
        return api.getSecurityInfo();
    }
}
