/*
 * Wraps the network API for the main screen's checks. The constructor fetches the Api instance
 * once from HttpManager. Each method returns the Observable from the matching Api call unchanged,
 * so the caller chooses the threading and does the subscribing.
 */
package com.baidu.bce.moudel.main.container.model;

import com.baidu.bce.moudel.main.entity.AccountStatus;
import com.baidu.bce.moudel.main.entity.AgreeContractRequest;
import com.baidu.bce.moudel.main.entity.ContractStatus;
import com.baidu.bce.moudel.main.entity.IAMAuthInfo;
import com.baidu.bce.moudel.main.entity.UpdateInfo;
import com.baidu.bce.moudel.main.entity.VerifyStatus;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class MainModel {
    /**
     * Set once in the constructor and shared by every call.
     */
    private Api api;

    public MainModel() {
        api = HttpManager.getApi();
    }

    public Observable<Response<UpdateInfo>> checkUpdate() {
        return api.checkUpdate();
    }

    public Observable<Response> agreeContract(AgreeContractRequest request) {
        return api.agreeContract(request);
    }

    public Observable<Response<ContractStatus>> checkContractStatus() {
        return api.checkContractStatus();
    }

    public Observable<Response<VerifyStatus>> checkVerifyStatus() {
        return api.checkVerifyStatus();
    }

    public Observable<Response<AccountStatus>> checkAccountStatus() {
        return api.checkAccountStatus();
    }

    public Observable<Response<IAMAuthInfo>> getIAMAuthInfo() {
        return api.getIAMAuthInfo();
    }
}
