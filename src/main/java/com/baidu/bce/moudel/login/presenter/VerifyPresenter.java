/*
 * Runs the send-code and submit requests of VerifyModel and reports each outcome to the attached
 * IVerifyView. Both flows follow one pattern: the request runs on io_main, and a response whose
 * isSuccess is true maps to the success callback. A false isSuccess and a stream error both map to
 * the failed callback. Every callback first checks that a view is attached and non-null, so
 * results arriving after the view detaches are dropped.
 */
package com.baidu.bce.moudel.login.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.login.model.VerifyModel;
import com.baidu.bce.moudel.login.view.IVerifyView;
import com.baidu.bce.moudel.main.entity.SendVerifyCodeRequest;
import com.baidu.bce.moudel.main.entity.VerifyResult;
import com.baidu.bce.moudel.main.entity.VerifySubmitRequest;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class VerifyPresenter extends BasePresenter<IVerifyView> {

    /**
     * Created in the constructor, one VerifyModel per presenter.
     */
    private VerifyModel model;

    public VerifyPresenter() {
        this.model = new VerifyModel();
    }

    public void sendMobileVerifyCode(SendVerifyCodeRequest verifyCodeRequest) {
        model.sendMobileVerifyCode(verifyCodeRequest).compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors reach the view through the same failed callback used for a
                        // rejected response, so the view does not learn which of the two happened.
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().sendMobileVerifyCodeFailed();
                    }

                    @Override
                    public void onNext(Response<Object> bceResponse) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        // Only isSuccess decides the outcome; the response body is not passed on.
                        if (bceResponse.isSuccess()) {
                            getView().sendMobileVerifyCodeSuccess();
                        } else {
                            getView().sendMobileVerifyCodeFailed();
                        }
                    }

                });
    }

    /**
     * Uses the same guard and mapping as sendMobileVerifyCode, with verifySuccess and verifyFailed
     * as the callbacks.
     */
    public void submit(VerifySubmitRequest verifySubmitRequest) {
        model.submit(verifySubmitRequest).compose(io_main())
                .subscribe(new BceSubscriber<Response<VerifyResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().verifyFailed();
                    }

                    @Override
                    public void onNext(Response<VerifyResult> bceResponse) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        // The VerifyResult payload is not forwarded; verifySuccess takes no
                        // arguments, so the view learns only that the server accepted the
                        // submission.
                        if (bceResponse.isSuccess()) {
                            getView().verifySuccess();
                        } else {
                            getView().verifyFailed();
                        }
                    }
                });
    }

}
