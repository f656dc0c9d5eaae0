/*
 * Offers two login modes on one screen: an IAM form (main account, sub-user, password) and an
 * embedded web login. The buttons switch between them by toggling which of two layouts is visible.
 * The form posts to the IAM login endpoint through the client from PostLoginUtil; on a redirect to
 * the console URL it stores the returned cookies and calls loginSuccess. The web view calls
 * loginSuccess when a finished page carries a user-id cookie. Each failure of the form request
 * shows a toast, reports to Monitor and posts App.errorInfo through PostLogInInfoPresenter. That
 * record is seeded when a form login starts and cleared in onDestroy.
 */
package com.baidu.bce.moudel.login.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.presenter.IAMLoginPresenter;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.moudel.login.view.IIAMLoginView;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.WebViewKeyboardUtil;
import com.baidu.bce.utils.common.annotationutils.AnnotationUtil;
import com.baidu.bce.utils.common.annotationutils.OnClick;
import com.baidu.bce.utils.common.annotationutils.ViewInject;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.sapi2.utils.SapiUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class IAMNewLoginActivity extends MVPBaseActivity<IIAMLoginView, IAMLoginPresenter> {

    /**
     * Fields marked ViewInject are filled by AnnotationUtil.injectviews in onCreate, so they are
     * null before that call.
     */
    @ViewInject(R.id.title_view)
    private TitleView titleView;
    @ViewInject(R.id.tv_main_name)
    private EditText tvMainName;
    @ViewInject(R.id.tv_sub_name)
    private EditText tvSubName;
    @ViewInject(R.id.tv_sub_pass_word)
    private EditText tvSubPassWord;
    @ViewInject(R.id.baidu_web_view)
    private WebView webView;
    @ViewInject(R.id.baidu_view)
    private LinearLayout baiduView;
    @ViewInject(R.id.iam_view)
    private LinearLayout iamView;
    /**
     * This flag is set to false in initView and unboxed in click, so click relies on initView
     * having run first.
     */
    private Boolean isLoadWeb;

    /**
     * AnnotationUtil.injectEvents binds this to the four listed ids. The two switch buttons swap
     * which of iamView and baiduView is shown.
     */
    @OnClick({R.id.tv_what_sub_name, R.id.btn_login, R.id.btn_switch_type, R.id.baidu_btn_switch_type})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_what_sub_name:
                Monitor.event("账户", "账户别名");
                AppUtil.showWebPage(this, "https://cloud.baidu.com/doc/IAM/s/2jwvyc4oi#%E8%B4%A6%E6%88%B7%E5%88%AB%E5%90%8D%E8%AE%BE%E7%BD%AE");
                break;
            case R.id.btn_login:
                iamLogin();
                break;
            case R.id.btn_switch_type:
                iamView.setVisibility(View.GONE);
                baiduView.setVisibility(View.VISIBLE);
                // The web login page is loaded only on the first switch to the web mode; later
                // switches just show the view that is already loaded.
                if (!isLoadWeb) {
                    webView.loadUrl(Constant.SUB_BAIDU_LOGIN);
                    isLoadWeb = true;
                }
                break;
            case R.id.baidu_btn_switch_type:
                iamView.setVisibility(View.VISIBLE);
                baiduView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in order (main name, sub name, password) and stops with a toast at the
     * first empty one before anything is sent.
     */
    private void iamLogin() {
        String mainName = tvMainName.getText().toString();
        String subName = tvSubName.getText().toString();
        String subPassWord = tvSubPassWord.getText().toString();

        if (TextUtils.isEmpty(mainName)) {
            ToastUtil.show(this, "请输入主用户用户名");
            return;
        }
        if (TextUtils.isEmpty(subName)) {
            ToastUtil.show(this, "请输入子用户用户名");
            return;
        }
        if (TextUtils.isEmpty(subPassWord)) {
            ToastUtil.show(this, "请输入子用户密码");
            return;
        }

        Monitor.event("账户", "账户别名按钮");
        // Seeds the shared error record with the main account name and the login type IAM, so
        // every failure report below carries them.
        App.errorInfo.setValues("", "", mainName, "", "IAM");

        FormBody body = new FormBody.Builder()
                .add("accountId", mainName)
                .add("username", subName)
                .add("password", subPassWord)
                .add("redirect", "https://console.bce.baidu.com/")
                .build();
        Request requestPost = new Request.Builder()
                .url("https://login.bce.baidu.com/login")
                .post(body)
                .build();
        // Success below is detected only from a redirect response, so it depends on this shared
        // client passing 3xx responses through without following them.
        PostLoginUtil.getOkHttpClient().newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the toast, which includes the exception text, goes to the UI thread. The
                // cookie read, the monitoring call and the error report run on the callback
                // thread.
                runOnUiThread(() -> ToastUtil.show(IAMNewLoginActivity.this, "登录失败" + e));
                String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                Monitor.loginResult(type, "0",
                        "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                        "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                        "0",
                        "0");

                App.errorInfo.setErrorMsg("IAM登录请求失败：" + e);
                // A fixed request id is used here because no response exists, so there is no
                // X-Bce-Request-Id header to read.
                App.errorInfo.setRequestId("IAM_login_null_0");
                new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Records the server's request id for any later error report; when the header is
                // absent, the literal iamLogin is stored instead.
                App.errorInfo.setRequestId(response.header("X-Bce-Request-Id", "iamLogin"));
                if (response.isRedirect()) {
                    String locationUrl = response.header("Location");
                    // A missing Location, or one that does not contain the console URL, is
                    // reported as a redirect failure, and the Location value goes into the
                    // message.
                    if (TextUtils.isEmpty(locationUrl) || !locationUrl.contains("https://console.bce.baidu.com/")) {
                        runOnUiThread(() -> ToastUtil.show(IAMNewLoginActivity.this, "登录失败，重定向错误！"));
                        String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                        Monitor.loginResult(type, "0",
                                "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                                "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                                "0",
                                "0");

                        App.errorInfo.setErrorMsg("IAM登录重定向失败：" + locationUrl);
                        new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);
                    } else {
                        final List<String> cookies = response.headers().values("Set-Cookie");
                        if (cookies != null && !cookies.isEmpty()) {
                            for (String cookie : cookies) {
                                // Only the device-token cookie loses its Expires attribute, and
                                // only when that attribute is followed by a semicolon.
                                if (!TextUtils.isEmpty(cookie) && cookie.contains("bce-device-token=")) {
                                    // bce-device-token 的 cookie 去掉 Expires 字段后再写入
                                    cookie = cookie.replaceAll("Expires=[^;]*;", "");
                                }
                                CookieUtil.setCookie("https://console.bce.baidu.com/", cookie);
                            }
                        }
                        // On this path loginSuccess runs on the OkHttp callback thread, while the
                        // web path calls it from onPageFinished on the UI thread.
                        loginSuccess();
                    }
                } else {
                    // Any non-redirect status is treated as an unknown user or a wrong name and
                    // password pair.
                    runOnUiThread(() -> ToastUtil.show(IAMNewLoginActivity.this, "登录失败，用户不存在或用户名密码不匹配"));
                    String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                    Monitor.loginResult(type, "0",
                            "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                            "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                            "0",
                            "0");

                    App.errorInfo.setErrorMsg("IAM登录重定向失败！isRedirect==false，用户不存在或用户名密码不匹配");
                    new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);
                }
            }
        });
    }

    /**
     * Dereferences the injected views, so onCreate calls it only after injection.
     */
    private void initView() {
        isLoadWeb = false;
        titleView.setTitle("登录");
        titleView.setLeftIconClickListener(v -> {
            finish();
        });
        // Sets display_login_only=true for the login host before the web view loads anything; the
        // boolean it returns is not used here.
        syncCookie();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                // After each page finishes, a non-empty bce-login-userid cookie for that URL
                // counts as a completed web login. The web view's cookie string for the URL is
                // then copied to the console URL and loginSuccess runs. Pages without that cookie
                // do nothing.
                if (!TextUtils.isEmpty(CookieUtil.getCookie(url, "bce-login-userid"))) {
                    CookieUtil.setCookie("https://console.bce.baidu.com/", cookieStr);
                    loginSuccess();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * This is the shared end of both login modes. It marks App as logged in as a sub-user and sets
     * isSubUserAdmin from the sub-user info cookie: the text true gives false, and anything else,
     * including a missing cookie, gives true. It then runs ValidCallCell's pending call, posts
     * LoginResultEvent and closes the screen.
     */
    private void loginSuccess() {
        Monitor.event("账户", "IAM登录成功");
        App.isLogin = true;
        App.isSubUser = true;
        String subuserInfo = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-subuser-info");
        if (Boolean.parseBoolean(subuserInfo)) {
            App.isSubUserAdmin = false;
        } else {
            App.isSubUserAdmin = true;
        }
        ValidCallCell.getInstance().doCall(null);
        EventBus.getDefault().post(new Event.LoginResultEvent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_iam_activity);
        WebViewKeyboardUtil.assistActivity(this);
        // Views are injected before events, and both happen before initView uses the fields.
        AnnotationUtil.injectviews(this);
        AnnotationUtil.injectEvents(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared error record so values entered on this screen do not carry into later
        // reports.
        App.errorInfo.clearValues();
    }

    /**
     * Returns whether the cookie string read back for the login host is non-empty. On API levels
     * below 21 it also flushes the legacy CookieSyncManager.
     */
    public boolean syncCookie() {
        String sourceUrl = "https://login.bce.baidu.com";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(sourceUrl, "display_login_only=true");
        String cookieDeviceToken = cookieManager.getCookie(sourceUrl);
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(getApplicationContext()).sync();
        }
        return !TextUtils.isEmpty(cookieDeviceToken);
    }

    @Override
    protected IAMLoginPresenter createPresenter() {
        return new IAMLoginPresenter();
    }
}
