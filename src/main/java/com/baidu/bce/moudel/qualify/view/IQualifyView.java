/*
 * Callbacks for the results of an ID-card upload and a qualification submission; an upload success
 * returns the file name, type and result.
 */
package com.baidu.bce.moudel.qualify.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.qualify.entity.UploadIDCardResult;

public interface IQualifyView extends BaseView {
    void onUploadIDCardFailed();

    void onUploadIDCardSuccess(String fileName, int type, UploadIDCardResult result);

    void onSubmitSuccess();

    void onSubmitFailed(String serverMessage);
}
