/*
 * Builds the consume overview by zipping the account request from MineModel with the
 * recent-consume request from ConsumeModel. The view gets one combined ConsumeOverViewResult only
 * after both replies arrive. The zip function copies whichever parts are present and does not
 * check isSuccess. If either request errors, zip errors too, and the view receives only
 * onLoadComplete.
 */
package com.baidu.bce.moudel.financial.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.financial.entity.ConsumeOverViewResult;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoRequest;
import com.baidu.bce.moudel.financial.model.ConsumeModel;
import com.baidu.bce.moudel.financial.view.IConsumeCenterView;
import com.baidu.bce.moudel.main.mine.MineModel;
import com.baidu.bce.network.BceSubscriber;

import io.reactivex.Observable;

public class ConsumeCenterPresenter extends BasePresenter<IConsumeCenterView> {

    public void getConsumeInfo(RecentConsumeInfoRequest request) {
        // Fresh models are made on each call, and neither is kept on the presenter.
        MineModel mineModel = new MineModel();
        ConsumeModel consumeModel = new ConsumeModel();
        // zip pairs the first reply of each source. For example, an account reply with a balance
        // plus a recent reply whose result is null yields a result holding only the cash balance.
        Observable.zip(mineModel.getMyAccount(), consumeModel.getRecentConsumeInfo(request), (myAccountResponse, recentConsumeResponse) -> {
            ConsumeOverViewResult result = new ConsumeOverViewResult();
            if (myAccountResponse != null && myAccountResponse.getResult() != null) {
                result.setCashBalance(myAccountResponse.getResult().getCashBalance());
            }
            if (recentConsumeResponse != null && recentConsumeResponse.getResult() != null) {
                result.setRecentConsumeInfoResponse(recentConsumeResponse.getResult());
            }
            return result;
        }).compose(io_main()).subscribe(new BceSubscriber<ConsumeOverViewResult>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                // Loading is ended even on error, so the view's indicator stops whether or not
                // data arrived.
                getView().onLoadComplete();
            }

            @Override
            public void onNext(ConsumeOverViewResult consumeOverViewResult) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                // onLoadComplete comes before the data callback, so the view has already left its
                // loading state when the overview arrives.
                getView().onLoadComplete();
                getView().onGetConsumeInfo(consumeOverViewResult);
            }
        });
    }
}
