/*
 * Callbacks MonthConsumeActivity implements: user info with service names comes first, then the
 * month summary requested from that callback.
 */
package com.baidu.bce.moudel.financial.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.financial.entity.MonthConsumeResponse;
import com.baidu.bce.moudel.main.entity.UserInfo;

public interface IMonthConsumeView extends BaseView {
    void onGetConsumeSummary(MonthConsumeResponse consumeSummaryDetailOverviewResponse);

    void ongetV3DataSuccess(UserInfo userInfo);
}
