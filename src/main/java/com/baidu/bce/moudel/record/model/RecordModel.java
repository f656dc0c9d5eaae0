/*
 * Gives the record screens one entry point to the shared network Api for checking and submitting a
 * website record, confirming qualification, and fetching live pictures, record details and SpParam
 * data. It also uploads record pictures and videos. Each method returns the Api's Observable
 * without choosing threads; the presenters add that with io_main and then subscribe. Only
 * uploadRecordPicture changes an argument before the call.
 */
package com.baidu.bce.moudel.record.model;

import com.baidu.bce.moudel.record.entity.CheckWebSiteRequest;
import com.baidu.bce.moudel.record.entity.LivePictureRequest;
import com.baidu.bce.moudel.record.entity.LivePictureResponse;
import com.baidu.bce.moudel.record.entity.RecordDetailRequest;
import com.baidu.bce.moudel.record.entity.SpParamRequest;
import com.baidu.bce.moudel.record.entity.SpParamResponse;
import com.baidu.bce.moudel.record.entity.WebsiteInfo;
import com.baidu.bce.moudel.search.entity.SubmitRecordResponse;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.apiservice.Api;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.utils.common.AppUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RecordModel {

    private Api recordApi;
    public RecordModel() {
        recordApi = HttpManager.getApi();
    }

    public Observable<Response<Object>> checkWebsite(CheckWebSiteRequest request) {
        return recordApi.checkWebsite(request);
    }

    public Observable<Response<Object>> confirm(QualifyConfirmRequest request) {
        return recordApi.confirm(request);
    }

    public Observable<Response<LivePictureResponse>> getLivePictures(LivePictureRequest request) {
        return recordApi.getLivePictures(request);
    }

    public Observable<Response<List<WebsiteInfo>>> getRecordDetail(RecordDetailRequest request) {
        return recordApi.getRecordDetail(request);
    }

    public Observable<Response<SpParamResponse>> getSpParams(SpParamRequest request) {
        return recordApi.getSpParams(request);
    }

    public Observable<Response<SubmitRecordResponse>> submitRecord(CheckWebSiteRequest request) {
        return recordApi.submitRecord(request);
    }

    /**
     * Returns a bare QualifyUploadResult rather than a Response wrapper, so callers read success
     * and result from it directly.
     */
    public Observable<QualifyUploadResult> uploadRecordPicture(String recordId, String localType, String
            contentType, String userName, RequestBody file) {
        // The user name is passed through AppUtil.encodeUserAgent before it goes out with the
        // request; the other arguments are forwarded unchanged.
        String newUserName = AppUtil.encodeUserAgent(userName);
        return recordApi.uploadRecordPicture(recordId, localType, contentType, newUserName, file);
    }

    public Observable<Response<Object>> uploadRecordVideo(RequestBody id, MultipartBody.Part file) {
        return recordApi.uploadRecordVideo(id, file);
    }

}
