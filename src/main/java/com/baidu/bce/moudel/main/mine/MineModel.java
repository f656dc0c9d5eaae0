/*
 * Thin data layer for the account screen: each method forwards to the shared Api obtained from
 * HttpManager in the constructor and returns its Observable unchanged, adding no threading,
 * caching or error handling. Callers such as MinePresenter choose the threads with compose and
 * subscribe themselves.
 */
package com.baidu.bce.moudel.main.mine;

import com.baidu.bce.moudel.financial.entity.ModifyAccountAlarmRequest;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.main.entity.NeedPayRequest;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.entity.QualifyStatusInfo;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.BaseResponse;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class MineModel {

    /**
     * Fetched once per instance in the constructor and reused by every method.
     */
    private Api api;

    public MineModel() {
        api = HttpManager.getApi();
    }

    public Observable<Response<LivenessParam>> getLivenessParam() {
        return api.getLivenessParam();
    }

    public Observable<Response<LivenessStatus>> getLivenessStatus(LivenessStatusRequest request) {
        return api.getLivenessStatus(request);
    }

    public Observable<Response<QualifyInfo>> getQualifyInfo() {
        return api.getQualifyInfo();
    }

    public Observable<Response<PassInfo>> getPassInfo() {
        return api.getPassInfo();
    }

    /**
     * Returns a PageResponse of untyped items; MinePresenter reads only its page's total count.
     */
    public Observable<PageResponse<Object>> getNeedPay(NeedPayRequest request) {
        return api.getNeedPay(request);
    }

    public Observable<Response<MyAccount>> getMyAccount() {
        return api.getMyAccount();
    }

    /**
     * The only method here whose response is a bare BaseResponse with no result payload.
     */
    public Observable<BaseResponse> modifyAccountAlarm(ModifyAccountAlarmRequest request) {
        return api.modifyAccountAlarm(request);
    }

    public Observable<Response<QualifyStatusInfo>> getQualifyStatusInfo() {
        return api.getQualifyStatusInfo();
    }

    public Observable<Response<Coupon>> getCouponCount() {
        return api.getCouponCount();
    }
}
