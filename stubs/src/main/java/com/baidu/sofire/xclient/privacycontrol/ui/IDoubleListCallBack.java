package com.baidu.sofire.xclient.privacycontrol.ui;

import com.baidu.sapi2.shell.result.WebAuthResult;

/**
 * Stand-in for the security SDK's (com.baidu.sofire) privacy-list callback: the outcome of the
 * personal-information list page, which needs a passport sign-in.
 */
public interface IDoubleListCallBack {

    void onLoginFail(WebAuthResult webAuthResult);

    void onLoginSuccess(WebAuthResult webAuthResult);

    void onPassNotInit();
}
