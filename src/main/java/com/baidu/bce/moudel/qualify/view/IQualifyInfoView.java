/*
 * Callbacks a qualification screen implements to receive what QualifyInfoPresenter loads:
 * qualification info or its failure, face-check parameters and status, pass info, and a pass-sync
 * success notice.
 */
package com.baidu.bce.moudel.qualify.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;

public interface IQualifyInfoView extends BaseView {
    void onGetQualifyInfo(QualifyInfo qualifyInfo);

    void onGetQualifyInfoFailed();

    void onGetLivenessParam(LivenessParam livenessParam);

    void onGetLivenessStatus(LivenessStatus livenessStatus);

    void onGetPassInfo(PassInfo passInfo);

    void onSyncPassSucceed();
}
