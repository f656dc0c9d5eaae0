package com.baidu.sofire.xclient.privacycontrol;

import android.app.Activity;
import android.content.Intent;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sofire.xclient.privacycontrol.ui.IDoubleListCallBack;
import com.baidu.sofire.xclient.privacycontrol.ui.PrvListActivity;

/**
 * Stand-in for the security SDK's (com.baidu.sofire) privacy-list pages: each opens the plain
 * page {@link PrvListActivity}. The personal-information list needs a passport sign-in: with one
 * its page opens and the callback's onLoginSuccess follows, without one onLoginFail.
 */
public class PrvDataManager {

    public static void gotoDoubleListUserPage(Activity activity, IDoubleListCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (SapiAccountManager.getInstance().getSession() != null) {
            activity.startActivity(new Intent(activity, PrvListActivity.class).putExtra(PrvListActivity.EXTRA_LIST, "user"));
            callBack.onLoginSuccess(new WebAuthResult(0, "success"));
        } else {
            callBack.onLoginFail(new WebAuthResult(-1, "未登录百度账号"));
        }
    }

    public static void gotoDoubleListThirdPage(Activity activity) {
        activity.startActivity(new Intent(activity, PrvListActivity.class).putExtra(PrvListActivity.EXTRA_LIST, "third"));
    }
}
