/*
 * Callbacks that FeedbackPresenter invokes after a successful submit or image upload.
 */
package com.baidu.bce.moudel.feedback;

import com.baidu.bce.base.BaseView;

public interface IFeedbackView extends BaseView {

    void onSubmitSuccess();

    void onUploadSuccess(String path);
}
