/*
 * Callbacks a presenter invokes on the website-contact screen for confirm, video upload, record
 * submit, picture upload, record-detail and SP-parameter results; the failure callbacks carry an
 * error string for display.
 */
package com.baidu.bce.moudel.record.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.record.entity.SpParamResponse;
import com.baidu.bce.moudel.record.entity.WebsiteInfo;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.search.entity.SubmitRecordResponse;

import java.util.List;

public interface IWebsiteContactListView extends BaseView {
    void confirmSuccess();

    void confirmFailed(String error);

    void uploadVideoSuccess();

    void uploadVideoFailed(String error);

    void onError(String error);

    void onSubmitRecordSuccess(SubmitRecordResponse response);

    void onUploadRecordPictureSuccess(QualifyUploadResult result);

    /**
     * Receives the website entries of a fetched record detail as a list.
     */
    void onGetRecordDetail(List<WebsiteInfo> items);

    void onGetSpParams(SpParamResponse response);

    void checkWebsiteSuccess();
}
