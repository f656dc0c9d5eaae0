/*
 * Wraps two phone verification calls of the shared Api: sending a mobile verification code and
 * submitting the verification. Each method returns the Api's Observable unchanged, so a request
 * runs only when a caller such as VerifyPresenter subscribes.
 */
package com.baidu.bce.moudel.login.model;

import com.baidu.bce.moudel.main.entity.SendVerifyCodeRequest;
import com.baidu.bce.moudel.main.entity.VerifyResult;
import com.baidu.bce.moudel.main.entity.VerifySubmitRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class VerifyModel {

    private Api bceApi;

    /**
     * The Api is taken from HttpManager once per instance.
     */
    public VerifyModel() {
        bceApi = HttpManager.getApi();
    }

    /**
     * 发送手机验证码
     *
     * @param verifyCodeRequest 请求信息
     * @return 发送结果
     */
    public Observable<Response<Object>> sendMobileVerifyCode(SendVerifyCodeRequest verifyCodeRequest) {
        return bceApi.sendMobileVerifyCode(verifyCodeRequest);
    }

    /**
     * 验证
     *
     * @param verifySubmitRequest 请求信息
     * @return 验证结果
     */
    public Observable<Response<VerifyResult>> submit(VerifySubmitRequest verifySubmitRequest) {
        return bceApi.submit(verifySubmitRequest);
    }

}
