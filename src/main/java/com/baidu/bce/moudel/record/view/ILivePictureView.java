/*
 * Callbacks a presenter invokes on the live-picture screen after a confirm step, a record-picture
 * upload or a live-pictures fetch; failed confirms carry no message.
 */
package com.baidu.bce.moudel.record.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.record.entity.LivePictureResponse;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;

public interface ILivePictureView extends BaseView {
    void confirmSuccess();

    void confirmFailed();

    void onUploadRecordPictureSuccess(QualifyUploadResult result);

    void getLivePicturesSuccess(LivePictureResponse response);
}
