/*
 * Drives the live picture screen. Each public method sends one request through RecordModel,
 * applies the base presenter's io_main transformer and reports the outcome to the attached
 * ILivePictureView. Results that arrive after the view has detached are dropped, except for the
 * upload failure toast, which uses the application context. Network errors go to BceSubscriber's
 * default onError, because no subscriber here replaces it.
 */
package com.baidu.bce.moudel.record.presenter;

import android.widget.Toast;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.record.entity.LivePictureRequest;
import com.baidu.bce.moudel.record.entity.LivePictureResponse;
import com.baidu.bce.moudel.record.model.QualifyConfirmRequest;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.record.model.RecordModel;
import com.baidu.bce.moudel.record.view.ILivePictureView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import okhttp3.RequestBody;

public class LivePicturePresenter extends BasePresenter<ILivePictureView> {

    private RecordModel recordModel;

    public LivePicturePresenter() {
        recordModel = new RecordModel();
    }

    /**
     * Any non-success response becomes confirmFailed with no message. The contact list presenter's
     * confirm, by contrast, passes the server's text along.
     */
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
                            getView().confirmFailed();
                        }
                    }
                });
    }

    public void getLivePictures(LivePictureRequest request) {
        recordModel.getLivePictures(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<LivePictureResponse>>() {

                    @Override
                    public void onNext(Response<LivePictureResponse> response) {
                        // A null response is ignored, and a failed response triggers no callback
                        // at all, so the view is told nothing on failure.
                        if (!isViewAttached() || getView() == null || response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getView().getLivePicturesSuccess(response.getResult());
                        }
                    }
                });
    }

    public void uploadRecordPicture(String id, String websiteId, String contentType, String user, RequestBody file) {
        recordModel.uploadRecordPicture(id, websiteId, contentType, user, file).compose(io_main())
                .subscribe(new BceSubscriber<QualifyUploadResult>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(QualifyUploadResult response) {
                        // The toast appears whenever any of these checks fails, including when the
                        // view has detached, because it needs only the application context.
                        if (isViewAttached() && getView() != null
                                && response.isSuccess() && response.getResult() != null) {
                            getView().onUploadRecordPictureSuccess(response);
                        } else {
                            Toast.makeText(App.getApp(), "上传活体识别图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
