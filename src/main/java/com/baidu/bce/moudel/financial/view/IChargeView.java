/*
 * Callbacks to the view after charge-related requests succeed: the account code is applied, a code
 * is sent, the account mobile and exclusive account load, and an Alipay order is created.
 */
package com.baidu.bce.moudel.financial.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.financial.entity.AlipayOrderResponse;
import com.baidu.bce.moudel.financial.entity.ExclusiveAccountResponse;
import com.baidu.bce.moudel.financial.entity.FinanceAccountMobileResponse;

public interface IChargeView extends BaseView {

    void onApplyFinanceAccountCodeSuccess();

    void onSendCodeSuccess();

    void onGetFinanceAccountMobile(FinanceAccountMobileResponse financeAccountMobileResponse);

    void onGetExclusiveAccountSuccess(ExclusiveAccountResponse exclusiveAccountResponse);

    void onCreateAliPayOrderSuccess(AlipayOrderResponse alipayOrderResponse);

}
