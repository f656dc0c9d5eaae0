/*
 * Thin pass-through to the shared network Api from HttpManager: each public method forwards its
 * request, if any, to the Api method of the same name and returns that Observable unchanged. It
 * adds no scheduling, mapping or error handling. ChargePresenter applies io_main() and subscribes.
 */
package com.baidu.bce.moudel.financial.model;

import com.baidu.bce.moudel.financial.entity.AlipayOrderRequest;
import com.baidu.bce.moudel.financial.entity.AlipayOrderResponse;
import com.baidu.bce.moudel.financial.entity.ApplyFinanceAccountCodeRequest;
import com.baidu.bce.moudel.financial.entity.ExclusiveAccountResponse;
import com.baidu.bce.moudel.financial.entity.FinanceAccountMobileResponse;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class ChargeModel {

    /**
     * Looked up once per instance when it is constructed, and every method below calls this same
     * object.
     */
    private Api bceApi = HttpManager.getApi();

    public Observable<Response> applyFinanceAccountCode(ApplyFinanceAccountCodeRequest request) {
        return bceApi.applyFinanceAccountCode(request);
    }

    public Observable<Response> authFinanceAccountCode() {
        return bceApi.authFinanceAccountCode();
    }

    public Observable<Response<AlipayOrderResponse>> createAlipayOrder(AlipayOrderRequest request) {
        return bceApi.createAlipayOrder(request);
    }

    public Observable<Response<ExclusiveAccountResponse>> getExclusiveAccount() {
        return bceApi.getExclusiveAccount();
    }

    public Observable<Response<FinanceAccountMobileResponse>> getFinanceAccountMobile() {
        return bceApi.getFinanceAccountMobile();
    }


}
