/*
 * Wraps the shared Api from HttpManager for face recognition. One call starts a recognition and
 * returns its face parameters; the other uploads a face image as a multipart part for a given live
 * session id and biz token.
 */
package com.baidu.bce.moudel.record.model;

import com.baidu.bce.moudel.record.entity.FaceParamResponse;
import com.baidu.bce.moudel.record.entity.RecognitionInitiateRequest;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class RecognitionModel {

    private Api recordApi;

    public RecognitionModel() {
        recordApi = HttpManager.getApi();
    }

    public Observable<Response<FaceParamResponse>> getRecognition(RecognitionInitiateRequest request) {
        return recordApi.getRecognitionInitiate(request);
    }

    public Observable<Response<Object>> uploadFaceImage(String liveSessionId, String bizToken, MultipartBody.Part file) {
        return recordApi.uploadFaceImage(liveSessionId, bizToken, file);
    }
}
