/*
 * Serves the financial info screen through one MineModel. Coupon count and account data both end
 * with onLoadComplete on the success path and on the error path. Each callback first drops the
 * result once the view has detached.
 */
package com.baidu.bce.moudel.financial.presenter;

import android.annotation.SuppressLint;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.financial.entity.ModifyAccountAlarmRequest;
import com.baidu.bce.moudel.financial.view.IFinancialInfoView;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.mine.MineModel;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.BaseResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.functions.Consumer;

public class FinancialInfoPresenter extends BasePresenter<IFinancialInfoView> {

    private MineModel mineModel = new MineModel();

    public void getCouponCount() {
        // The error path calls super.onError first and then ends loading, so the default handling
        // in BceSubscriber still runs.
        mineModel.getCouponCount().compose(io_main()).subscribe(new BceSubscriber<Response<Coupon>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                getView().onLoadComplete();
            }

            @Override
            public void onNext(Response<Coupon> couponResponse) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                getView().onLoadComplete();
                // The null check comes after onLoadComplete, so loading still ends when no coupon
                // data came back. Only a null result blocks delivery, and isSuccess is not
                // consulted.
                if (couponResponse == null || couponResponse.getResult() == null) {
                    return;
                }
                getView().onGetCouponCount(couponResponse.getResult());
            }
        });
    }

    /**
     * Silences the lint warning about ignoring the Disposable that the two-consumer subscribe
     * returns.
     */
    @SuppressLint("CheckResult")
    public void getMyAccount() {
        mineModel.getMyAccount().compose(io_main())
                .subscribe(myAccountResponse -> {
                    if (!isViewAttached() || getView() == null) {
                        return;
                    }
                    getView().onLoadComplete();
                    // Unlike getCouponCount, this method checks isSuccess. An unsuccessful reply
                    // only ends loading.
                    if (myAccountResponse.isSuccess()) {
                        getView().onGetMyAccount(myAccountResponse.getResult());
                    }
                }, throwable -> {
                    // The error consumer only ends loading and passes no error detail to the view.
                    if (!isViewAttached() || getView() == null) {
                        return;
                    }
                    getView().onLoadComplete();
                });
    }

    /**
     * The view gets either the success callback or the global message from the response; no
     * loading callback is made here. A request error is reported as a failure with no message.
     */
    public void modifyAccountAlarm(ModifyAccountAlarmRequest request) {
        // Uses a plain Consumer pair, so any common handling in BceSubscriber is not applied to
        // this request.
        mineModel.modifyAccountAlarm(request).compose(io_main()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                if (baseResponse.isSuccess()) {
                    getView().onModifyAccountAlarmSuccess();
                } else {
                    // The failure text is read from the response's global message field.
                    getView().onModifyAccountAlarmFailed(baseResponse.getMessage().getGlobal());
                }
            }
        }, throwable -> {
            if (isViewAttached() && getView() != null) {
                getView().onModifyAccountAlarmFailed(null);
            }
        });
    }

}
