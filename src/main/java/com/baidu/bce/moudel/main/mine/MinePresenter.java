/*
 * Loads the data for the account screen and pushes each piece to the attached IMineView. Every
 * public method issues one request through MineModel, or through CloudModel for the two liveness
 * calls. Each composes the request with io_main() from BasePresenter and subscribes a
 * BceSubscriber that overrides only onNext, so error handling is whatever BceSubscriber does.
 * Results are delivered only while a view is attached; when that check fails or the result is
 * missing, the view simply gets no callback. The methods share no state, so they may be called in
 * any order.
 */
package com.baidu.bce.moudel.main.mine;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.cloud.CloudModel;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.main.entity.NeedPayRequest;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.entity.QualifyStatusInfo;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.utils.common.DateTimeUtils;

import java.util.Arrays;
import java.util.Date;

import io.reactivex.Observable;

public class MinePresenter extends BasePresenter<IMineView> {
    /**
     * Both models are created in the constructor and used for the life of the presenter. MineModel
     * also declares liveness methods, but this class sends those two requests through CloudModel.
     */
    private MineModel mineModel;
    private CloudModel cloudModel;

    public MinePresenter() {
        mineModel = new MineModel();
        cloudModel = new CloudModel();
    }

    public void getLivenessParam() {
        Observable<Response<LivenessParam>> observable = cloudModel.getLivenessParam();
        observable.compose(io_main()).subscribe(new BceSubscriber<Response<LivenessParam>>() {
            @Override
            public void onNext(Response<LivenessParam> response) {
                // Guards against the screen having been detached while the request was in flight.
                // Unlike the methods using MineModel, this one does not test response for null
                // first.
                if (isViewAttached() && getView() != null) {
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetLivenessParam(response.getResult());
                    }
                }
            }
        });
    }

    /**
     * callBackKey is copied into a LivenessStatusRequest unchanged and is not checked for null or
     * empty.
     */
    public void getLivenessStatus(String callBackKey) {
        LivenessStatusRequest request = new LivenessStatusRequest();
        request.setCallBackKey(callBackKey);
        Observable<Response<LivenessStatus>> observable = cloudModel.getLivenessStatus(request);
        observable.compose(io_main()).subscribe(new BceSubscriber<Response<LivenessStatus>>() {
            @Override
            public void onNext(Response<LivenessStatus> response) {
                if (isViewAttached() && getView() != null) {
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetLivenessStatus(response.getResult());
                    }
                }
            }
        });
    }

    public void getQualifyInfo() {
        Observable<Response<QualifyInfo>> observable = mineModel.getQualifyInfo();
        observable.compose(this.<Response<QualifyInfo>>io_main()).subscribe(new BceSubscriber<Response<QualifyInfo>>() {
            @Override
            public void onNext(Response<QualifyInfo> response) {
                // This method, getMyAccount and getCouponCount forward any non-null result without
                // testing isSuccess, whereas the other methods require both.
                if (isViewAttached() && getView() != null && response != null) {
                    if (response.getResult() != null) {
                        getView().onGetQualifyInfo(response.getResult());
                    }
                }
            }
        });
    }

    public void getPassInfo() {
        Observable<Response<PassInfo>> observable = mineModel.getPassInfo();
        observable.compose(this.<Response<PassInfo>>io_main()).subscribe(new BceSubscriber<Response<PassInfo>>() {
            @Override
            public void onNext(Response<PassInfo> response) {
                if (isViewAttached() && getView() != null && response != null) {
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetPassInfo(response.getResult());
                    }
                }
            }
        });
    }

    /**
     * Asks for the first page of ten records with status NEED_PURCHASE or NEED_CONFIRM, ordered
     * descending, with create_time set to the current time converted by DateTimeUtils.cst2utc.
     */
    public void getNeedPay() {
        NeedPayRequest request = new NeedPayRequest();
        request.setPageNo(1);
        request.setPageSize(10);
        request.setCreate_time(DateTimeUtils.cst2utc(new Date(System.currentTimeMillis())));
        request.setOrder("desc");
        String[] status = {"NEED_PURCHASE", "NEED_CONFIRM"};
        request.setStatus(Arrays.asList(status));
        Observable<PageResponse<Object>> observable = mineModel.getNeedPay(request);
        observable.compose(this.<PageResponse<Object>>io_main()).subscribe(new BceSubscriber<PageResponse<Object>>() {
            @Override
            public void onNext(PageResponse<Object> response) {
                if (isViewAttached() && getView() != null && response != null) {
                    if (response.getPage() != null) {
                        // Only the page's total count reaches the view, so a total of 23 is
                        // reported as 23 even though at most ten records were requested.
                        getView().onGetNeedPay(response.getPage().getTotalCount());
                    }
                }
            }
        });
    }

    public void getMyAccount() {
        Observable<Response<MyAccount>> observable = mineModel.getMyAccount();
        observable.compose(this.<Response<MyAccount>>io_main()).subscribe(new BceSubscriber<Response<MyAccount>>() {
            @Override
            public void onNext(Response<MyAccount> response) {
                if (isViewAttached() && getView() != null && response != null) {
                    if (response.getResult() != null) {
                        getView().onGetMyAccount(response.getResult());
                    }

                }
            }
        });
    }

    public void getQualifyStatusInfo() {
        Observable<Response<QualifyStatusInfo>> observable = mineModel.getQualifyStatusInfo();
        observable.compose(this.<Response<QualifyStatusInfo>>io_main()).subscribe(new BceSubscriber<Response<QualifyStatusInfo>>() {
            @Override
            public void onNext(Response<QualifyStatusInfo> response) {
                if (isViewAttached() && getView() != null && response != null) {
                    // A response with isSuccess false is dropped silently, and the view gets no
                    // callback for it.
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetQualifyStatusInfo(response.getResult());
                    }

                }
            }
        });
    }

    public void getCouponCount() {
        Observable<Response<Coupon>> observable = mineModel.getCouponCount();
        observable.compose(this.<Response<Coupon>>io_main()).subscribe(new BceSubscriber<Response<Coupon>>() {
            @Override
            public void onNext(Response<Coupon> response) {
                // The Coupon result is forwarded whole; extracting the count is left to the view.
                if (isViewAttached() && getView() != null && response != null) {
                    if (response.getResult() != null) {
                        getView().onGetCouponCount(response.getResult());
                    }

                }
            }
        });
    }
}
