/*
 * Shows the login entry screen with three account routes (Passport web login, cloud UC account,
 * IAM) and links to two agreement pages, and lets a login start only after the agreement box is
 * ticked and the network is up. onCreate injects views and click handlers, registers on EventBus,
 * then clears any local session. A Passport success or a UC activity result hands off to
 * PostLoginUtil.login with the type "PASSPORT" or "UC". On success it sets App.isLogin and posts a
 * LoginResultEvent, which onReceiveLoginResult takes to finish the screen. Both routes fill the
 * shared App.errorInfo and upload it through the presenter.
 */
package com.baidu.bce.moudel.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.NetworkUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.annotationutils.AnnotationUtil;
import com.baidu.bce.utils.common.annotationutils.OnClick;
import com.baidu.bce.utils.common.annotationutils.ViewInject;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.mobstat.StatService;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.enums.LoginTypes;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.net.BdLoginResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    /**
     * Stays null until AnnotationUtil.injectviews runs in initData, so checkAgreement must not run
     * before onCreate finishes.
     */
    @ViewInject(R.id.pre_layout)
    private LinearLayout preLayout;
    @ViewInject(R.id.cb_agreement)
    private CheckBox cbAgreement;
    /**
     * Shake animation loaded in initData and played on preLayout whenever a login is attempted
     * with the agreement unchecked.
     */
    private Animation animationAgreeUnchecked;
    private PostLogInInfoPresenter loginErrorPresenter;
    /**
     * Passed to UcOpenSdk.loadLoginUrl; onActivityResult only reads the UC response when this code
     * comes back.
     */
    private static final int REQUEST_UC_LOGIN = 0x123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because injection looks the annotated views up in the
        // inflated layout.
        initData();
        // Drops any existing local login so the screen always starts logged out.
        PostLoginUtil.localLogOut();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Wired by AnnotationUtil.injectEvents; the three login entries go through checkAgreement, the
     * two agreement links open web pages directly.
     */
    @OnClick({R.id.text_baidu_pre, R.id.text_baidu_sev, R.id.ll_cloud_login, R.id.ll_badiu_login, R.id.tv_iam})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.text_baidu_pre:
                // 百度服务隐私协议

                AppUtil.showWebPage(this,
                        "https://cloud.example/event/app/privacyAgreement.html");
                break;
            case R.id.text_baidu_sev:
                // 百度服务协议
                AppUtil.showWebPage(this,
                        "https://cloud.example/doc/APP/s/7k7473pox");

                break;
            case R.id.ll_badiu_login: // 百度账号登录
                if (checkAgreement()) { // 检查网络和协议
                    baiduLogin();
                }
                break;
            case R.id.ll_cloud_login: // 百度云账号
                if (checkAgreement()) {
                    //百度云账号登录入口
                    StatService.onEvent(this, "uc_login", "百度云账号登录");
                    Monitor.event("账户", "云账号登录入口");
                    UcOpenSdk.loadLoginUrl(this, REQUEST_UC_LOGIN);
                }
                break;
            case R.id.tv_iam: // IAM登录
                if(checkAgreement()){
                    Monitor.event("账户", "IAM登录入口");
                    startActivity(new Intent(this,IAMNewLoginActivity.class));
                }
            default:
                break;
        }
    }

    /**
     * Asks Passport for username login with fingerprint, one-key and history logins excluded, then
     * starts the web flow; the result arrives later in the listener.
     */
    private void baiduLogin() {
        PassportSDK sdk = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        webLoginDTO.loginType = "extra_login_with_username";

        ArrayList<LoginTypes> loginTypesArrayList = new ArrayList<LoginTypes>();
        loginTypesArrayList.add(LoginTypes.FINGER);
        loginTypesArrayList.add(LoginTypes.ONE_KEY_LOGIN);
        loginTypesArrayList.add(LoginTypes.HISTORY);
        webLoginDTO.excludeTypesList = loginTypesArrayList;

        sdk.startLogin(new WebAuthListener() {
            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                Monitor.loginResult("PASSPORT", "0", SapiUtils.getLastLoginType() + "",
                        "", "", "");
                // For example, a failure code of -302 shows a toast and uploads an error model,
                // while -301 uploads nothing.
                if (webAuthResult.getResultCode() != -301) {//除了取消登录，其它都算登录失败
                    ToastUtil.show(LoginActivity.this, "登录失败:" + webAuthResult.getResultMsg());

                    //生成错误模型
                    App.errorInfo.setRequestId("Pass_null_0");
                    // The error model lives in the global App.errorInfo, so these values persist
                    // until clearValues or the next login overwrites them.
                    App.errorInfo.setErrorMsg("PassSDK登录失败:" + webAuthResult.getResultMsg());
                    App.errorInfo.setLoginType("PASSPORT");
                    App.errorInfo.setBduss(SapiAccountManager.getInstance().getSession("bduss"));
                    App.errorInfo.setPassportId(SapiAccountManager.getInstance().getSession("uid"));
                    //上传错误模型
                    loginErrorPresenter.postLoginErrorModel(App.errorInfo);
                } else {
                    // On a cancel the model is cleared so stale data from this attempt is not sent
                    // with a later upload.
                    App.errorInfo.clearValues();
                }

            }

            @Override
            public void onSuccess(WebAuthResult resault) {
                // On success the request id slot carries the display name; bduss and uid ride
                // along to the upload done in passLoginSuccess callbacks.
                App.errorInfo.setRequestId(SapiAccountManager.getInstance().getSession("displayname"));
                App.errorInfo.setBduss(SapiAccountManager.getInstance().getSession("bduss"));
                App.errorInfo.setPassportId(SapiAccountManager.getInstance().getSession("uid"));
                passLoginSuccess();
            }
        }, webLoginDTO);
        Monitor.event("账户", "百度账号登录入口");
        //百度账号登录入口
        StatService.onEvent(this, "passport_login", "passport登录");
    }

    /**
     * The agreement is checked before the network, so an unticked box shakes and returns false
     * even when offline.
     */
    private boolean checkAgreement() {
        if (!cbAgreement.isChecked()) {
            ToastUtil.show(this, "请先同意协议");
            preLayout.startAnimation(animationAgreeUnchecked);
            return false;
        }
        if (!NetworkUtil.isNetWorkConnected()) {
            ToastUtil.show(this, "网络不可用，请检查网络连接");
            return false;
        }
        return true;
    }

    private void initData() {
        // Registration here lets onReceiveLoginResult close this screen when any login path
        // succeeds.
        EventBus.getDefault().register(this);
        AnnotationUtil.injectviews(this);
        AnnotationUtil.injectEvents(this);
        animationAgreeUnchecked = AnimationUtils
                .loadAnimation(this, R.anim.anim_agreement_shake);
        loginErrorPresenter = new PostLogInInfoPresenter();
    }

    /**
     * Runs on the main thread, hiding the keyboard before finishing so it does not stay on top of
     * the next screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginResult(Event.LoginResultEvent event) {
        AppUtil.hideKeyboard(this);
        finish();
    }

    /**
     * If Passport holds no session nothing happens: no toast, no backend login and no error
     * upload.
     */
    private void passLoginSuccess() {
        if (SapiAccountManager.getInstance().getSession() != null) {

            // 百度账号登录成功点
            StatService.onEvent(this, "passport_success", "passport登录成功");

            PostLoginUtil.login("PASSPORT", new PostLoginUtil.LoginCallback() {
                @Override
                public void onLoginFailed(LoginFaildInfo info) {
                    if (info != null) {
                        // The toast is posted to the UI thread because the callback's thread is
                        // not assumed to be the main one.
                        runOnUiThread(() -> ToastUtil.showLonger(LoginActivity.this, info.getMessage()));
                    }
                    loginErrorPresenter.postLoginErrorModel(App.errorInfo);
                }

                @Override
                public void onLoginSuccess() {
                    App.isLogin = true;
                    // Posting this event triggers onReceiveLoginResult, which finishes this
                    // activity.
                    EventBus.getDefault().postSticky(new Event.LoginResultEvent());
                    ValidCallCell.getInstance().doCall(null);

                    App.errorInfo.setErrorMsg("百度账号登录成功");
                    loginErrorPresenter.postLoginErrorModel(App.errorInfo);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the UC request code with extras is handled; anything else is
        // ignored silently.
        if (resultCode == RESULT_OK && requestCode == REQUEST_UC_LOGIN && data != null && data.getExtras() != null) {
            BdLoginResponse response = (BdLoginResponse) data.getExtras().
                    getParcelable("key_uc_login_activity_result");
            if (response != null) {
                // The ucid is stored in preferences and in the error model before the backend
                // login is attempted.
                SpUtil.putLong("uc_id", response.ucid);

                App.errorInfo.setPassportId(response.ucid + "");
                PostLoginUtil.login("UC", new PostLoginUtil.LoginCallback() {
                    @Override
                    public void onLoginFailed(LoginFaildInfo info) {
                        if (info != null) {
                            runOnUiThread(() -> ToastUtil.showLonger(LoginActivity.this, info.getMessage()));
                        }
                        loginErrorPresenter.postLoginErrorModel(App.errorInfo);
                    }

                    @Override
                    public void onLoginSuccess() {
                        App.isLogin = true;
                        EventBus.getDefault().postSticky(new Event.LoginResultEvent());
                        ValidCallCell.getInstance().doCall(null);
                        finish();

                        App.errorInfo.setErrorMsg("云账号登录成功");
                        loginErrorPresenter.postLoginErrorModel(App.errorInfo);
                    }
                });
            } else {
                // A missing UC response clears the shared error model instead of uploading it.
                if (App.errorInfo != null) {
                    App.errorInfo.clearValues();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Unticks the agreement whenever the screen comes back, so each new login attempt needs
        // fresh consent.
        cbAgreement.setChecked(false);
    }
}
