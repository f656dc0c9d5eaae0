/*
 * Callbacks that ConsolePresenter calls to deliver each console result or to end a loading state.
 */
package com.baidu.bce.moudel.main.console;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.AlarmDataResponse;
import com.baidu.bce.moudel.main.entity.BCEProduct;
import com.baidu.bce.moudel.main.entity.ProductPolicy;

import java.util.List;

public interface IConsoleView extends BaseView {

    void onLoadComplete();

    void onGetCountByExpireInDays(int count);

    void onGetTicketsCount(int count);

    void onGetBcmAlarms(List<AlarmDataResponse> response);

    void onGetIamPolicyList(List<ProductPolicy> response);

    void onGetIamPolicyListFailed(String errorMsg);

    /**
     * Sent after onLoadComplete whenever the alarm, expiry, ticket or product request fails.
     */
    void onNetWorkError();

    /**
     * The product list arrives already merged and sorted, together with the user's id.
     */
    void onGetProducts(List<BCEProduct> products, String userId);
}
