/*
 * Drives the website contact list step of a record. It checks the website, confirms qualification,
 * loads the record detail and SpParam data by id, uploads pictures and video, and submits the
 * record. Each method sends one RecordModel request, applies the base presenter's io_main
 * transformer and turns the reply into an IWebsiteContactListView callback. Every view callback
 * sits behind a check that the view is still attached, because replies arrive after the call has
 * returned and the screen may be gone by then. Failures pass on the server's global message where
 * there is one; otherwise some paths use an empty string or a toast.
 */
package com.baidu.bce.moudel.record.presenter;

import android.widget.Toast;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.record.entity.CheckWebSiteRequest;
import com.baidu.bce.moudel.record.entity.RecordDetailRequest;
import com.baidu.bce.moudel.record.entity.SpParamRequest;
import com.baidu.bce.moudel.record.entity.SpParamResponse;
import com.baidu.bce.moudel.record.entity.WebsiteInfo;
import com.baidu.bce.moudel.record.model.QualifyConfirmRequest;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.record.model.RecordModel;
import com.baidu.bce.moudel.record.view.IWebsiteContactListView;
import com.baidu.bce.moudel.search.entity.SubmitRecordResponse;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebsiteContactListPresenter extends BasePresenter<IWebsiteContactListView> {

    private RecordModel recordModel;

    public WebsiteContactListPresenter() {
        recordModel = new RecordModel();
    }

    /**
     * One toast covers a transport error, a failed response and a detached view alike; only a
     * success reaches the view.
     */
    public void checkWebsite(CheckWebSiteRequest request) {
        recordModel.checkWebsite(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(App.getApp(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (isViewAttached() && getView() != null && response.isSuccess()) {
                            getView().checkWebsiteSuccess();
                        } else {
                            Toast.makeText(App.getApp(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void confirm(QualifyConfirmRequest request) {
        recordModel.confirm(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {

                    @Override
                    public void onNext(Response<Object> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getView().confirmSuccess();
                        } else {
                            // When the server sends no message object, confirmFailed receives an
                            // empty string rather than null.
                            String message = response.getMessage() != null ? response.getMessage().getGlobal() : "";
                            getView().confirmFailed(message);
                        }
                    }
                });
    }

    public void getBosAkSk() {

    }

    /**
     * Builds the request from the id alone. A success with a null result, or a failure without a
     * message object, ends with no view callback.
     */
    public void getRecordDetail(String id) {
        RecordDetailRequest request = new RecordDetailRequest();
        request.setId(id);
        recordModel.getRecordDetail(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<List<WebsiteInfo>>>() {

                    @Override
                    public void onNext(Response<List<WebsiteInfo>> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response.isSuccess() && response.getResult() != null) {
                            getView().onGetRecordDetail(response.getResult());
                        } else {
                            if (response.getMessage() != null) {
                                getView().onError(response.getMessage().getGlobal());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as getRecordDetail: the id goes into a fresh SpParamRequest, and a non-success
     * reply without a message object produces no callback.
     */
    public void getSpParams(String id) {
        SpParamRequest request = new SpParamRequest();
        request.setId(id);
        recordModel.getSpParams(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<SpParamResponse>>() {

                    @Override
                    public void onNext(Response<SpParamResponse> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response.isSuccess() && response.getResult() != null) {
                            getView().onGetSpParams(response.getResult());
                        } else {
                            if (response.getMessage() != null) {
                                getView().onError(response.getMessage().getGlobal());
                            }
                        }
                    }
                });
    }

    public void submitRecord(CheckWebSiteRequest request) {
        // safeSubscribe wraps the subscriber in RxJava's SafeObserver. An exception thrown inside
        // onNext then disposes the upstream and is passed to onError.
        recordModel.submitRecord(request).compose(io_main())
                .safeSubscribe(new BceSubscriber<Response<SubmitRecordResponse>>() {

            @Override
            public void onNext(Response<SubmitRecordResponse> response) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                // A failed or empty result is reported to the view through onError, with an empty
                // string when the server sends no message object.
                if (response.isSuccess() && response.getResult() != null) {
                    getView().onSubmitRecordSuccess(response.getResult());
                } else {
                    String message = response.getMessage() != null ? response.getMessage().getGlobal() : "";
                    getView().onError(message);
                }
            }
        });
    }

    public void uploadRecordPicture(String id, String websiteId, String contentType, String user, RequestBody file) {
        // Same handling as in LivePicturePresenter: the failure toast also appears when the view
        // has detached, and onError only defers to BceSubscriber.
        recordModel.uploadRecordPicture(id, websiteId, contentType, user, file).compose(io_main())
                .subscribe(new BceSubscriber<QualifyUploadResult>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(QualifyUploadResult response) {
                        if (isViewAttached() && getView() != null
                                && response.isSuccess() && response.getResult() != null) {
                            getView().onUploadRecordPictureSuccess(response);
                        } else {
                            Toast.makeText(App.getApp(), "上传活体识别图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The id arrives already wrapped as a RequestBody and the video as a multipart part, ready for
     * the multipart call. A failure passes the server's global message, or an empty string, to
     * uploadVideoFailed.
     */
    public void uploadRecordVideo(RequestBody id, MultipartBody.Part file) {
        recordModel.uploadRecordVideo(id, file).compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {

                    @Override
                    public void onNext(Response<Object> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getView().uploadVideoSuccess();
                        } else {
                            String message = response.getMessage() != null ? response.getMessage().getGlobal() : "";
                            getView().uploadVideoFailed(message);
                        }
                    }
                });
    }
}
