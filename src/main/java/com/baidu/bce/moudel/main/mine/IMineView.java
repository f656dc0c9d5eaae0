/*
 * Callbacks that MinePresenter uses to hand network results to the screen, each carrying the
 * parsed result object. The presenter calls them only when a view is attached and a result is
 * present, so a failed request leads to no call.
 */
package com.baidu.bce.moudel.main.mine;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.entity.QualifyStatusInfo;

public interface IMineView extends BaseView {

    void onGetLivenessParam(LivenessParam livenessParam);

    void onGetLivenessStatus(LivenessStatus livenessStatus);

    void onGetQualifyInfo(QualifyInfo qualifyInfo);

    void onGetPassInfo(PassInfo passInfo);

    void onSyncPassSucceed();

    /**
     * Receives the total count from the response page, not a list of items.
     */
    void onGetNeedPay(int pageTotalCount);

    void onGetMyAccount(MyAccount myAccount);

    void onGetQualifyStatusInfo(QualifyStatusInfo qualifyStatusInfo);

    void onGetCouponCount(Coupon coupon);
}
