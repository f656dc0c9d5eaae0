/*
 * A login precondition that holds while App.isLogin is true; when it is unmet, its action opens
 * LoginActivity from the Context given at construction.
 */
package com.baidu.bce.utils.common.loginrouteutil;

import android.content.Context;
import android.content.Intent;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.LoginActivity;

public class LoginValidation implements IValid {
    Context context;

    public LoginValidation(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkValidation() {
        // Reads the static flag on each call, so repeated checks follow the current login state.
        return App.isLogin;
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
