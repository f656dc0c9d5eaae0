/*
 * Thin wrapper over the shared Api for console data: each method forwards one request and returns
 * the Api's Observable as is. ConsolePresenter uses it for alarms, policies, expiry counts and
 * user info, and CloudPresenter reuses its user-info and record-validation calls. No method here
 * subscribes, transforms results or holds state beyond the Api reference.
 */
package com.baidu.bce.moudel.main.console;

import com.baidu.bce.moudel.financial.entity.ProductConsume;
import com.baidu.bce.moudel.main.entity.AlarmDataRequest;
import com.baidu.bce.moudel.main.entity.AlarmDataResponse;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.CountByExpireInDaysRequest;
import com.baidu.bce.moudel.main.entity.ProductPolicy;
import com.baidu.bce.moudel.main.entity.RenewListRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.moudel.record.entity.ValidateRecordRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ConsoleModel {
    /**
     * Passed by ConsolePresenter.getCountByExpire as the days value of CountByExpireInDaysRequest.
     */
    public static final int DEFAULT_DAYS = -1;

    /**
     * Taken once per model instance; ConsolePresenter also creates throwaway instances, each of
     * which takes its own reference.
     */
    private Api api = HttpManager.getApi();

    public Observable<PageResponse<List<ProductPolicy>>> getPolicies() {
        return api.getPolicies();
    }

    public Observable<PageResponse<List<ProductPolicy>>> getGroupPolicies() {
        return api.getGroupPolicies();
    }

    public Observable<Response<UserInfo>> getV3Data() {
        return api.getV3Data();
    }

    public Observable<Response<List<AlarmDataResponse>>> getBcmAlarms(AlarmDataRequest alarmDataRequest) {
        return api.getBcmAlarms(alarmDataRequest);
    }

    /**
     * Raw Map result: doAfterSuccess reads it as a map whose values are maps of numbers.
     */
    public Observable<Response<Map>> getCountByExpire(CountByExpireInDaysRequest request) {
        return api.getCountByExpireInDays(request);
    }

    /**
     * Raw Response: callers only check isSuccess and never read a result.
     */
    public Observable<Response> confirmEnterRecord(ValidateRecordRequest confirmEnterRecord) {
        return api.confirmEnterRecord(confirmEnterRecord);
    }

    public Observable<Response<Integer>> validateRecord(ValidateRecordRequest validateRecord) {
        return api.validateRecord(validateRecord);
    }

    /**
     * The page content is untyped Object, left for the caller to interpret.
     */
    public Observable<PageResponse<Object>> getRenewList(RenewListRequest renewListRequest) {
        return api.getRenewList(renewListRequest);
    }

    public Observable<PageResponse<List<ProductConsume>>> getConsumeInfo(ConsumeInfoRequest consumeInfoRequest) {
        return api.getConsumeInfo(consumeInfoRequest);
    }
}
