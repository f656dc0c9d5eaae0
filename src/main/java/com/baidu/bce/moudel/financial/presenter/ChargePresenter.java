/*
 * Drives the charge screen by running each ChargeModel request through io_main() and passing
 * successful results to the attached IChargeView. All five methods follow the same order: drop the
 * reply if the view has detached, then drop a null or unsuccessful response, then make exactly one
 * view callback. No subscriber here overrides onError, so this class makes no view callback when a
 * request fails. The only state kept is the ChargeModel, so each call is independent of the
 * others.
 */
package com.baidu.bce.moudel.financial.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.financial.entity.AlipayOrderRequest;
import com.baidu.bce.moudel.financial.entity.AlipayOrderResponse;
import com.baidu.bce.moudel.financial.entity.ApplyFinanceAccountCodeRequest;
import com.baidu.bce.moudel.financial.entity.ExclusiveAccountResponse;
import com.baidu.bce.moudel.financial.entity.FinanceAccountMobileResponse;
import com.baidu.bce.moudel.financial.model.ChargeModel;
import com.baidu.bce.moudel.financial.view.IChargeView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class ChargePresenter extends BasePresenter<IChargeView> {

    private ChargeModel chargeModel = new ChargeModel();


    /**
     * Wraps the authCode supplied by the caller in a request. On success the view is told only
     * that the call succeeded, and no result is passed on.
     */
    public void applyFinanceAccountCode(String authCode) {
        ApplyFinanceAccountCodeRequest request = new ApplyFinanceAccountCodeRequest();
        request.setAuthCode(authCode);
        chargeModel.applyFinanceAccountCode(request).compose(io_main()).subscribe(new BceSubscriber<Response>() {
            @Override
            public void onNext(Response response) {
                // The view is checked before the response so that a reply arriving after the view
                // detaches is dropped without touching the view.
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                // An unsuccessful reply is ignored without any callback, so the view must not wait
                // for a failure notice from this method.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                getView().onApplyFinanceAccountCodeSuccess();
            }
        });
    }

    /**
     * Sends no request body. A successful reply triggers onSendCodeSuccess, and nothing from the
     * response is passed on.
     */
    public void authFinanceAccountCode() {
        chargeModel.authFinanceAccountCode().compose(io_main()).subscribe(new BceSubscriber<Response>() {
            @Override
            public void onNext(Response response) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    return;
                }
                getView().onSendCodeSuccess();
            }

        });
    }

    public void createAlipayOrder(AlipayOrderRequest request) {
        chargeModel.createAlipayOrder(request).compose(io_main())
                .subscribe(new BceSubscriber<Response<AlipayOrderResponse>>() {
                    @Override
                    public void onNext(Response<AlipayOrderResponse> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        // getResult() is forwarded without a null check, so the view may receive
                        // null when a successful response carries no result.
                        getView().onCreateAliPayOrderSuccess(response.getResult());
                    }
                });
    }

    public void getExclusiveAccount() {
        chargeModel.getExclusiveAccount().compose(io_main())
                .subscribe(new BceSubscriber<Response<ExclusiveAccountResponse>>() {
                    @Override
                    public void onNext(Response<ExclusiveAccountResponse> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        // The result is forwarded as is, with the same lack of a null check as the
                        // Alipay order result.
                        getView().onGetExclusiveAccountSuccess(response.getResult());

                    }
                });
    }

    public void getFinanceAccountMobile() {
        chargeModel.getFinanceAccountMobile().compose(io_main())
                .subscribe(new BceSubscriber<Response<FinanceAccountMobileResponse>>() {
                    @Override
                    public void onNext(Response<FinanceAccountMobileResponse> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        // The same rule holds here: success is required, but the result itself may
                        // still be null.
                        getView().onGetFinanceAccountMobile(response.getResult());
                    }
                });
    }

}
