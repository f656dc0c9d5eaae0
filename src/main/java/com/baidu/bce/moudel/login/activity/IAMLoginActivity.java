/*
 * Shows a form for a main account name, a sub-user name and a sub-user password, and the login
 * button posts them as a form to the IAM login endpoint with redirects turned off. A redirect
 * whose Location points at the console URL counts as success: each Set-Cookie value is copied into
 * the console cookie store, login flags on App are set, ValidCallCell's pending call runs, a
 * LoginResultEvent is posted on EventBus and the screen closes. Any other outcome reports a failed
 * login result to Monitor and shows a failure toast. initView wires the back icon, the login
 * button and a help link that opens a web page.
 */
package com.baidu.bce.moudel.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.presenter.IAMLoginPresenter;
import com.baidu.bce.moudel.login.view.IIAMLoginView;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.sapi2.utils.SapiUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * IAM 帐号登录
 */

public class IAMLoginActivity extends MVPBaseActivity<IIAMLoginView, IAMLoginPresenter> {

    /**
     * These views are looked up in initView, so they stay null until onCreate has set the layout;
     * iamLogin and every listener depend on that order.
     */
    private TitleView titleView;
    private EditText tvMainName;
    private EditText tvSubName;
    private EditText tvSubPassWord;
    private TextView tvWhatSubName;
    private Button btnLogin;

    /**
     * Checks the three fields in order (main name, sub name, password) and stops at the first
     * empty one with a toast. Otherwise it sends the login request asynchronously, and the results
     * arrive in the OkHttp callbacks below.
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

        // A new client is built for each attempt. Redirects are disabled so the 3xx response
        // itself, with its Location and Set-Cookie headers, reaches onResponse instead of being
        // followed.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                .followRedirects(false)
                .followSslRedirects(false)
                .build();

        // The redirect field names the console URL that the success check below looks for in the
        // Location header.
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
        client.newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cookie read, the monitoring call and the toast run on the UI thread. The
                // third argument is the last login type only when the stored login type is
                // PASSPORT, otherwise 1. The fourth is App.ucVerify only for UC, otherwise empty.
                runOnUiThread(() -> {
                    String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                    Monitor.loginResult(type, "0",
                            "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                            "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                            "0",
                            "0");
                    ToastUtil.show(IAMLoginActivity.this, "登录失败");
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success is recognised only as a redirect; a 200 or any other non-3xx status
                // falls to the else branch as a failure.
                if (response.isRedirect()) {
                    String locationUrl = response.header("Location");
                    // A redirect with no Location, or with one that does not contain the console
                    // URL, is a failed login. For example, a Location that points back to a login
                    // page fails, while one at the console root passes.
                    if (TextUtils.isEmpty(locationUrl) || !locationUrl.contains("https://console.bce.baidu.com/")) {
                        runOnUiThread(() -> {
                            String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                            Monitor.loginResult(type, "0",
                                    "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                                    "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                                    "0",
                                    "0");
                            ToastUtil.show(IAMLoginActivity.this, "登录失败");
                        });
                        return;
                    }
                    final List<String> cookies = response.headers().values("Set-Cookie");
                    if (cookies != null && !cookies.isEmpty()) {
                        for (String cookie : cookies) {
                            // The regex needs a trailing semicolon, so an Expires attribute that
                            // is the last one in the header is left in place.
                            if (!TextUtils.isEmpty(cookie) && cookie.contains("bce-device-token=")) {
                                // bce-device-token 的 cookie 去掉 Expires 字段后再写入
                                cookie = cookie.replaceAll("Expires=[^;]*;", "");
                            }
                            // Every cookie, modified or not, is stored against the console URL,
                            // whatever domain it was sent for.
                            CookieUtil.setCookie("https://console.bce.baidu.com/", cookie);
                        }
                    }
                    Monitor.event("账户", "IAM登录成功");
                    App.isLogin = true;
                    // The sub-user info cookie is parsed as a boolean. The text true (any case)
                    // sets isSubUserAdmin to false; anything else, including a missing cookie,
                    // sets it to true.
                    String subuserInfo = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-subuser-info");
                    App.isSubUser = true;
                    if (Boolean.parseBoolean(subuserInfo)) {
                        App.isSubUserAdmin = false;
                    } else {
                        App.isSubUserAdmin = true;
                    }
                    // Runs the call held by ValidCallCell, then tells subscribers that login
                    // finished before the screen closes.
                    ValidCallCell.getInstance().doCall(null);
                    EventBus.getDefault().post(new Event.LoginResultEvent());
                    finish();
                } else {
                    // For a non-redirect response the toast is shown first, then the failure is
                    // reported with the same arguments used in onFailure.
                    runOnUiThread(() -> {
                        ToastUtil.show(IAMLoginActivity.this, "登录失败");
                        String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                        Monitor.loginResult(type, "0",
                                "PASSPORT".equalsIgnoreCase(type) ? "" + SapiUtils.getLastLoginType() : "1",
                                "UC".equalsIgnoreCase(type) ? App.ucVerify : "",
                                "0",
                                "0");
                    });
                }
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById resolves against the current layout.
     */
    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        tvMainName = (EditText) findViewById(R.id.tv_main_name);
        tvSubName = (EditText) findViewById(R.id.tv_sub_name);
        tvSubPassWord = (EditText) findViewById(R.id.tv_sub_pass_word);
        tvWhatSubName = (TextView) findViewById(R.id.tv_what_sub_name);
        btnLogin = (Button) findViewById(R.id.btn_login);

        titleView.setTitle("登录");

        titleView.setLeftIconClickListener(v -> {
            finish();
        });

        btnLogin.setOnClickListener( v-> {
            iamLogin();
        });

        // Logs a monitor event and opens the IAM help documentation in the in-app web activity.
        tvWhatSubName.setOnClickListener(v -> {
            Monitor.event("账户", "账户别名");
            showWebPage("https://cloud.baidu.com/doc/IAM/s/2jwvyc4oi#%E8%B4%A6%E6%88%B7%E5%88%AB%E5%90%8D%E8%AE%BE%E7%BD%AE");
        });
    }

    /**
     * A null or empty URL does nothing. Otherwise this starts CordovaWebActivity with the white
     * colour resource, dark status-bar font and the URL as extras.
     */
    private void showWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, CordovaWebActivity.class);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView so the view lookups can succeed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iam_activity);
        initView();
    }

    @Override
    protected IAMLoginPresenter createPresenter() {
        return new IAMLoginPresenter();
    }
}
