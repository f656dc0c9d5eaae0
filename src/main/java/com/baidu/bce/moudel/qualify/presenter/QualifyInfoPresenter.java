/*
 * Fetches qualification info, face-check parameters and status, and pass info through three
 * models, and hands each result to the attached IQualifyInfoView. Every request is composed with
 * the base presenter's io_main() transformer before subscribing. Each onNext first checks that a
 * view is attached and non-null, so replies that arrive after detach are dropped. Only the
 * qualification request reports failure to the view; the other three stay silent when a response
 * is unsuccessful or carries no result.
 */
package com.baidu.bce.moudel.qualify.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.cloud.CloudModel;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.mine.MineModel;
import com.baidu.bce.moudel.qualify.model.QualifyInfoModel;
import com.baidu.bce.moudel.qualify.view.IQualifyInfoView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class QualifyInfoPresenter extends BasePresenter<IQualifyInfoView> {

    private QualifyInfoModel model;
    private CloudModel cloudModel;
    private MineModel mineModel;

    public QualifyInfoPresenter() {
        model = new QualifyInfoModel();
        cloudModel = new CloudModel();
        mineModel = new MineModel();
    }

    public void getQualifyInfo() {
        model.getQualifyInfo().compose(this.io_main()).subscribe(new BceSubscriber<Response<QualifyInfo>>() {
            @Override
            public void onNext(Response<QualifyInfo> qualifyInfoResponse) {
                if (isViewAttached() && (getView() != null)) {
                    // A null response and an unsuccessful one both go to onGetQualifyInfoFailed. A
                    // successful one passes getResult() through even when it is null.
                    if (qualifyInfoResponse != null && qualifyInfoResponse.isSuccess()) {
                        getView().onGetQualifyInfo(qualifyInfoResponse.getResult());
                    } else {
                        getView().onGetQualifyInfoFailed();
                    }
                }
            }
        });
    }

    /**
     * 获取人脸识别参数
     */
    public void getLivenessParam() {
        cloudModel.getLivenessParam().compose(this.io_main()).subscribe(new BceSubscriber<Response<LivenessParam>>() {
            @Override
            public void onNext(Response<LivenessParam> livenessParam) {
                if (isViewAttached() && getView() != null) {
                    // Unsuccessful responses and empty results are dropped without telling the
                    // view.
                    if (livenessParam.isSuccess() && livenessParam.getResult() != null) {
                        getView().onGetLivenessParam(livenessParam.getResult());
                    }
                }
            }
        });
    }

    /**
     * 查询人脸识别状态
     */
    public void getLivenessStatus(String callback) {
        // The status query is keyed only by the callback key the caller passes in, which ties it
        // to an earlier face-check session.
        LivenessStatusRequest request = new LivenessStatusRequest();
        request.setCallBackKey(callback);
        cloudModel.getLivenessStatus(request).compose(this.io_main()).subscribe(new BceSubscriber<Response<LivenessStatus>>() {
            @Override
            public void onNext(Response<LivenessStatus> livenessStatus) {
                if (isViewAttached() && getView() != null) {
                    if (livenessStatus.isSuccess() && livenessStatus.getResult() != null) {
                        getView().onGetLivenessStatus(livenessStatus.getResult());
                    }
                }
            }
        });
    }

    public void getPassInfo() {
        mineModel.getPassInfo().compose(this.io_main()).subscribe(new BceSubscriber<Response<PassInfo>>() {
            @Override
            public void onNext(Response<PassInfo> passInfoResponse) {
                if (isViewAttached() && (getView() != null)) {
                    if (passInfoResponse != null && passInfoResponse.isSuccess()) {
                        // The view hears about pass info only when the response is non-null,
                        // successful and carries a result; in every other case nothing is
                        // reported.
                        if (passInfoResponse.getResult() != null) {
                            getView().onGetPassInfo(passInfoResponse.getResult());
                        }
                    }
                }
            }
        });
    }
}
