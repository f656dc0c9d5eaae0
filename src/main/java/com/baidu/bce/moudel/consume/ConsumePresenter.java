/*
 * Fetches data for the consumption screen through ConsoleModel and hands the results to the
 * attached IConsumeView. getV3Data loads the user's info with its service list. getConsumeInfo
 * loads a month's per-product consumption and converts each product to a Consume. Each answer is
 * dropped when the view is no longer attached, so a screen closed before the response gets no
 * callback.
 */
package com.baidu.bce.moudel.consume;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.financial.entity.ProductConsume;
import com.baidu.bce.moudel.main.console.ConsoleModel;
import com.baidu.bce.moudel.main.entity.Consume;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import java.util.ArrayList;
import java.util.List;

public class ConsumePresenter extends BasePresenter<IConsumeView> {

    /**
     * One model per presenter, shared by both requests.
     */
    private ConsoleModel consoleModel=new ConsoleModel();

    public void getV3Data() {
        consoleModel.getV3Data()
                .compose(io_main())
                .subscribe(new BceSubscriber<Response<UserInfo>>(){
                    @Override
                    public void onNext(Response<UserInfo> userInfoResponse) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Unsuccessful or empty answers are dropped without telling the view, so
                        // in that case the consumption request is never started.
                        if (getView() == null||userInfoResponse==null||!userInfoResponse.isSuccess()||userInfoResponse.getResult()==null) {
                            return;
                        }
                        getView().onGetV3Data(userInfoResponse.getResult());
                    }
                });
    }

    /**
     * The month's consumption per product (ConsoleModel.getConsumeInfo), each product as a Consume
     * whose price is its original price. A failed answer reaches the view as an empty month.
     */
    public void getConsumeInfo(ConsumeInfoRequest request) {
        consoleModel.getConsumeInfo(request)
                .compose(io_main())
                .subscribe(new BceSubscriber<PageResponse<List<ProductConsume>>>(){
                    @Override
                    public void onNext(PageResponse<List<ProductConsume>> response) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        // Products are appended in page order, so the chart's slice order follows
                        // the server's order.
                        List<Consume> consumeList = new ArrayList<>();
                        if (response != null && response.isSuccess() && response.getPage() != null
                                && response.getPage().getResult() != null) {
                            for (ProductConsume product : response.getPage().getResult()) {
                                // Products without an origin price are skipped, since that price
                                // is what the total and slices are built from.
                                if (product == null || product.getOriginPrice() == null) {
                                    continue;
                                }
                                Consume consume = new Consume();
                                consume.setServiceType(product.getServiceType());
                                consume.setMergeTime(product.getMergeTime());
                                consume.setPrice(product.getOriginPrice());
                                consume.setCash(product.getCash());
                                consume.setCouponPrice(product.getCouponPrice());
                                consume.setDebt(product.getDebt());
                                consumeList.add(consume);
                            }
                        }
                        getView().onGetConsumeInfo(consumeList);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base subscriber's error handling runs first; only then is the view
                        // told, with null.
                        super.onError(throwable);
                        if (isViewAttached() && getView() != null) {
                            getView().onGetConsumeInfo(null);
                        }
                    }
                });
    }
}
