package com.baidu.sofire.xclient.privacycontrol;

import android.app.Activity;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sofire.xclient.privacycontrol.ui.IDoubleListCallBack;

/**
 * Stand-in for the security SDK's (com.baidu.sofire) privacy-list pages, which the vendor's
 * service serves: no page is shown here. The personal-information list answers through its
 * callback whether a passport sign-in exists, as the page would before showing the list.
 */
public class PrvDataManager {

    public static void gotoDoubleListUserPage(Activity activity, IDoubleListCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (SapiAccountManager.getInstance().getSession() != null) {
            callBack.onLoginSuccess(new WebAuthResult(0, "success"));
        } else {
            callBack.onLoginFail(new WebAuthResult(-1, "未登录百度账号"));
        }
    }

    public static void gotoDoubleListThirdPage(Activity activity) {
    }
}
