/*
 * Callbacks through which a presenter reports the outcome of a verification and of sending a
 * mobile code.
 */
package com.baidu.bce.moudel.login.view;

import com.baidu.bce.base.BaseView;

public interface IVerifyView extends BaseView {
    void verifySuccess();
    void verifyFailed();

    void sendMobileVerifyCodeSuccess();
    void sendMobileVerifyCodeFailed();
}
