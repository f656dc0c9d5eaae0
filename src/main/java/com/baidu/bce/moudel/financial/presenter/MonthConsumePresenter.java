/*
 * Feeds the month consume view from two sources. getSummary zips the page of product consumes with
 * the consume detail for the same request. getV3Data loads user info through ConsoleModel. Both
 * deliver only to an attached view, and neither overrides onError, so this class makes no view
 * callback when a request fails.
 */
package com.baidu.bce.moudel.financial.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.financial.entity.MonthConsumeResponse;
import com.baidu.bce.moudel.financial.model.ConsumeModel;
import com.baidu.bce.moudel.financial.view.IMonthConsumeView;
import com.baidu.bce.moudel.main.console.ConsoleModel;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

public class MonthConsumePresenter extends BasePresenter<IMonthConsumeView> {

    private ConsumeModel consumeModel = new ConsumeModel();

    public void getSummary(ConsumeInfoRequest request) {
        // Both Observables take the same request, and zip emits only once each source has replied.
        Observable.zip(consumeModel.getConsumeInfo(request), consumeModel.getConsumeDetailInfo(request), (consumeResponse, consumeDetailResponse) -> {
            MonthConsumeResponse response = new MonthConsumeResponse();
            // Both fields are set only when both replies succeed and the page exists. For example,
            // a successful list with a failed detail yields an empty MonthConsumeResponse.
            if (consumeResponse != null && consumeResponse.isSuccess() && consumeResponse.getPage() != null) {
                if (consumeDetailResponse != null && consumeDetailResponse.isSuccess()) {
                    response.setConsumeDetailResponse(consumeDetailResponse.getResult());
                    response.setProductConsumeList(consumeResponse.getPage().getResult());
                }
            }
            // A response object is always emitted and delivered, so the view must treat its fields
            // as possibly unset.
            return response;
        }).compose(io_main()).subscribe(new BceSubscriber<MonthConsumeResponse>() {
            @Override
            public void onNext(MonthConsumeResponse monthConsumeResponse) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                getView().onGetConsumeSummary(monthConsumeResponse);
            }
        });
    }


    public void getV3Data() {
        // A new ConsoleModel is made on each call, since the presenter keeps only its
        // ConsumeModel.
        new ConsoleModel().getV3Data().compose(io_main()).subscribe(new BceSubscriber<Response<UserInfo>>() {
            @Override
            public void onNext(Response<UserInfo> response) {
                // All four conditions share one early return, so an unsuccessful reply is dropped
                // with no view callback.
                if (!isViewAttached() || getView() == null || response == null || !response.isSuccess()) {
                    return;
                }
                getView().ongetV3DataSuccess(response.getResult());
            }
        });

    }
}
