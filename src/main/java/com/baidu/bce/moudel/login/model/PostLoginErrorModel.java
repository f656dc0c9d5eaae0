package com.baidu.bce.moudel.login.model;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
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

    /**
     * The token is fetched on every call and sent along with the login info.
     */
    public Observable<Response<Object>> postLoginError(LoginPsotInfo loginPsotInfo) {
        String token = Entrance.getToken(App.getApp());
        return bceApi.postLoginError(token, loginPsotInfo);
    }

}
