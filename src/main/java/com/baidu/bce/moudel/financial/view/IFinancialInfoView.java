/*
 * Callbacks for the account, the coupon count and the alarm change, which reports success or a
 * failure message, plus load completion.
 */
package com.baidu.bce.moudel.financial.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.MyAccount;

public interface IFinancialInfoView extends BaseView {
    void onGetMyAccount(MyAccount myAccount);

    void onGetCouponCount(Coupon coupon);

    void onModifyAccountAlarmSuccess();

    void onModifyAccountAlarmFailed(String message);

    void onLoadComplete();
}
