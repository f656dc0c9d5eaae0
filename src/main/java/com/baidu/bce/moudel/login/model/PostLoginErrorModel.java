/*
 * Sends login error reports to the backend through the shared Api. Both overloads end in the same
 * call, which sends a LoginPsotInfo body with a token from Entrance for the running app. The
 * returned Observable is not subscribed here, so nothing is sent until the caller subscribes.
 */
package com.baidu.bce.moudel.login.model;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.entity.ErrorPostRequest;
import com.baidu.bce.moudel.login.entity.LoginPsotInfo;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class PostLoginErrorModel {

    private Api bceApi;

    public PostLoginErrorModel() {
        bceApi = HttpManager.getApi();
    }

    public Observable<Response<Object>> postLoginError(LoginPsotInfo loginPsotInfo) {
        // The token is fetched again on each call rather than cached.
        String token = Entrance.getToken(App.getApp());
        return bceApi.postLoginError(token, loginPsotInfo);
    }

    /**
     * The same report from the older request type (PostLoginErrorPresenter): its fields go into a
     * LoginPsotInfo, the body the API takes.
     */
    public Observable<Response<Object>> postLoginError(ErrorPostRequest request) {
        // A fresh instance fills device and device id through its constructor, so only the five
        // request fields come from the argument.
        LoginPsotInfo info = new LoginPsotInfo(App.getApp());
        info.setValues(request.getRequestId(), request.getErrorMsg(), request.getPassportId(),
                request.getBduss(), request.getLoginType());
        return postLoginError(info);
    }

}
