/*
 * Data source for feedback: each call reads the current token through Entrance.getToken and passes
 * it, with the request, to the shared Api from HttpManager. It returns the Observable for the
 * presenter to subscribe to, with submitting the form and uploading one image as separate calls.
 */
package com.baidu.bce.moudel.feedback;

import com.baidu.abymg.Entrance;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class FeedbackModel {

    private Api api;

    public FeedbackModel() {
        api = HttpManager.getApi();
    }

    public Observable<Response<FeedbackResult>> submit(FeedbackRequest body) {
        String token = Entrance.getToken(App.getApp());
        return api.submitFeedback(token, body);
    }

    public Observable<Response<String>> uploadImage(String name, RequestBody body) {
        String token = Entrance.getToken(App.getApp());
        return api.uploadFeedbackImage(name, token, body);
    }
}
