/*
 * Callback contract through which a presenter hands the view the user's security information and
 * account details, each through its own method.
 */
package com.baidu.bce.moudel.usercenter.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.usercenter.entity.AccountInfo;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;

public interface IUserBasicInfoView extends BaseView {
    void onGetSecurityInfo(SecurityInfo securityInfo);

    void onGetAccountDetail(AccountInfo accountInfo);
}
