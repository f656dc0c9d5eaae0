/*
 * Callbacks through which results reach the main view: update info, account status, IAM auth info,
 * verify status and contract status. Only account status and verify status have a matching failure
 * callback. Update, IAM and contract lookups report success only.
 */
package com.baidu.bce.moudel.main.container.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.AccountStatus;
import com.baidu.bce.moudel.main.entity.ContractStatus;
import com.baidu.bce.moudel.main.entity.IAMAuthInfo;
import com.baidu.bce.moudel.main.entity.UpdateInfo;
import com.baidu.bce.moudel.main.entity.VerifyStatus;

public interface IMainView extends BaseView {
    void onGetUpdateResult(UpdateInfo updateInfo);

    void onGetAccountStatus(AccountStatus accountStatus);

    void onGetAccountStatusFailed();

    void onGetIAMAuthInfo(IAMAuthInfo iamAuthInfo);

    void onGetVerifyStatus(VerifyStatus verifyStatus);

    void onGetVerifyStatusFailed();

    void onGetContractStatus(ContractStatus contractStatus);
}
