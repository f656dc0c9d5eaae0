/*
 * Connects actions sent by a web page to native login handling. execute dispatches each action
 * string to a cookie lookup, a user-agent report, the register or native login screen, passport
 * login, logout, or completion of a UC login. The UC path sends a cookie-bearing GET and follows
 * redirects itself, calling ucLoginSuccess again with each Location until one points at the
 * console host. It then stores the Set-Cookie values, sets App.isLogin and posts a
 * LoginResultEvent. The callbackContext of the latest call is kept so onActivityResult can answer
 * the page when the native login screen returns.
 */
package com.baidu.bce.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.HttpClientBuilderUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.web.CallbackContext;
import com.baidu.bce.web.Plugin;
import com.baidu.bce.web.WebActivity;
import com.baidu.mobstat.StatService;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BCELoginPlugin extends Plugin {

    /**
     * Overwritten on every execute call, so the native login result goes to the callback of the
     * most recent action, whichever action opened the login screen.
     */
    private CallbackContext callbackContext;
    private static final String SHOW_UC_REGISTER_VIEW = "ucAccountRegister";
    private static final String UC_LOGIN_SUCCESS = "ucAccountLoginSuccess";

    private static final String GET_COOKIE = "getCookie";
    private static final String GET_COOKIE_VALUE = "getCookieValue";
    private static final String GET_USER_AGENT = "getUserAgent";
    private static final String SHOW_NATIVE_LOGIN = "showNativeLogin";
    private static final String CHANGE_ACCOUNT = "passportAccountLogin";
    /**
     * Request codes let onActivityResult tell the native login screen's result apart from the
     * question-verify result.
     */
    private static final int REQUEST_SHOW_NATIVE_LOGIN_VIEW = 0x123;
    private static final String LOGOUT = "logout";
    private static final String ACTIVE_ACCOUNT_SUCCESS = "accountActivateSuccess";
    private static final String POP_VIEW = "popView";
    private static final int REQUEST_QUES_VERIFY = 0x124;

    @Override
    public void execute(String action, final JSONObject args, CallbackContext callbackContext) {
        // Stored before dispatch, so even actions that never answer replace the callback that
        // onActivityResult will use.
        this.callbackContext = callbackContext;
        switch (action) {
            case SHOW_UC_REGISTER_VIEW:
                openRegisterView();
                break;
            case UC_LOGIN_SUCCESS:
                if (webActivity != null) {
                    StatService.onEvent(webActivity, "uc_success", "UC登录成功");
                    // The stored cookies for the post-login URL get a UC marker, e.g. "a=1"
                    // becomes "a=1; bce-login-type=UC", before the request chain starts.
                    String url = "https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com";
                    String cookie = CookieUtil.getCookie(url);
                    cookie = String.format("%s; bce-login-type=UC", cookie);
                    ucLoginSuccess(url, cookie);
                }
                break;
            case CHANGE_ACCOUNT:
                changeLoginType();
                break;
            case GET_COOKIE:
                // Null or empty args return without calling the callback, so the page never gets
                // an answer. The same holds for GET_COOKIE_VALUE below.
                if (args == null || args.length() <= 0) {
                    return;
                }
                getCookie(args, callbackContext);
                break;
            case GET_COOKIE_VALUE:
                if (args == null || args.length() <= 0) {
                    return;
                }
                getCookieValue(args, callbackContext);
                break;
            case GET_USER_AGENT:
                getUserAgent(callbackContext);
                break;
            case SHOW_NATIVE_LOGIN:
                if (webActivity != null) {
                    // The result comes back through onActivityResult under
                    // REQUEST_SHOW_NATIVE_LOGIN_VIEW.
                    Intent intent = new Intent(webActivity, LoginActivity.class);
                    this.startActivityForResult(intent, REQUEST_SHOW_NATIVE_LOGIN_VIEW);
                }
                break;
            case LOGOUT:

                PostLoginUtil.logout();
                if (webActivity != null) {
                    webActivity.finish();
                }
                break;
            case ACTIVE_ACCOUNT_SUCCESS:
                // Only notifies EventBus subscribers; the page gets no callback. Action strings
                // that match no case do nothing.
                EventBus.getDefault().post(new Event.ActivateAccountSuccessEvent());
                break;
            case POP_VIEW:
                if (webActivity != null) {
                    webActivity.finish();
                }
                break;
        }
    }

    /**
     * Starts passport web login with the username login type and finishes the web screen straight
     * away, without waiting for the listener. On passport success, PostLoginUtil.login runs with
     * "PASSPORT". Its success sets App.isLogin and posts LoginResultEvent. Its failure shows the
     * message and reports App.errorInfo.
     */
    private void changeLoginType() {

        if (webActivity != null) {
            StatService.onEvent(webActivity, "passport_login", "passport登录");
            PassportSDK sapiAccountManager = PassportSDK.getInstance();
            WebLoginDTO webLoginDTO = new WebLoginDTO();
            webLoginDTO.loginType = "extra_login_with_username";
            WebAuthListener baiduAccountLoginListener = new WebAuthListener() {
                @Override
                public void onSuccess(WebAuthResult webAuthResult) {
                    StatService.onEvent(webActivity, "passport_success", "passport登录成功");
                    PostLoginUtil.login("PASSPORT", new PostLoginUtil.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            App.isLogin = true;

                            EventBus.getDefault().post(new Event.LoginResultEvent());
                        }

                        @Override
                        public void onLoginFailed(LoginFaildInfo errorInfo) {
                            if (errorInfo != null) {
                                // runOnUiThread makes sure the toast is shown on the UI thread,
                                // whatever thread this callback runs on.
                                webActivity.runOnUiThread(() -> ToastUtil.showLonger(App.getApp(), errorInfo.getMessage()));
                            }

                            // Reports App.errorInfo rather than the errorInfo passed in, and does
                            // so even when the passed value is null.
                            new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);
                        }
                    });
                }

                @Override
                public void onFailure(WebAuthResult webAuthResult) {
                }
            };
            sapiAccountManager.startLogin(baiduAccountLoginListener, webLoginDTO);
            webActivity.finish();
        }
    }

    private void getUserAgent(CallbackContext callbackContext) {
        // For version 1.2.0, manufacturer X and release 10 this gives "bai du yun/1.2.0 (X;
        // Android 10)". ucLoginSuccess builds the same string but sends it through
        // AppUtil.encodeUserAgent.
        String s = String.format("bai du yun/%s (%s; Android %s)", AppUtil.getVersionName(),
                Build.MANUFACTURER, Build.VERSION.RELEASE);
        callbackContext.success(s);
    }

    private void getCookieValue(JSONObject args, CallbackContext callbackContext) {
        String url = args.optString("url");
        // optString returns an empty string for a missing key, so only the url is checked; an
        // absent name is passed on as "".
        String name = args.optString("name");
        if (TextUtils.isEmpty(url)) {
            callbackContext.error("url为空");
            return;
        }

        String value = CookieUtil.getCookie(url, name);
        callbackContext.success(value);
    }

    private void getCookie(JSONObject args, CallbackContext callbackContext) {
        String url = args.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackContext.error("url为空");
            return;
        }

        String cookie = CookieUtil.getCookie(url);
        callbackContext.success(cookie);
    }

    private void openRegisterView() {
        if (webActivity != null) {
            // Opens a new WebActivity on the register page with a white status bar and a dark
            // status-bar font.
            Intent intent = new Intent(webActivity, WebActivity.class);
            intent.putExtra("url", Constant.BCE_REGISTER_URL);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            this.startActivity(intent);
        }
    }

    /**
     * A single hop of the UC login chain. Each redirect that is not yet at the console host starts
     * a new request through a recursive call. The chain ends when the Location points at the
     * console or a response is not a redirect.
     */
    private void ucLoginSuccess(String url, String localCookie) {
        if (webActivity != null) {
            // The device id cookie is added only for login-host URLs that lack it, so it is never
            // appended twice during a redirect chain.
            if (url.contains("https://login.bce.baidu.com") && !localCookie.contains("bce-device-cuid")) {
                localCookie = String.format("%s; bce-device-cuid=%s", localCookie, SapiUtils.getClientId(webActivity));
            }
        }

        String userAgent = String.format("bai du yun/%s (%s; Android %s)", AppUtil.getVersionName(),
                Build.MANUFACTURER, Build.VERSION.RELEASE);
        HttpClientBuilderUtil httpClientBuilderUtil = new HttpClientBuilderUtil();
        OkHttpClient.Builder builder = httpClientBuilderUtil.getOkHttpClientBuilder();
        OkHttpClient client = builder.build();
        Request.Builder request = new Request.Builder().url(url).addHeader("Cookie",
                localCookie).header("User-Agent", AppUtil.encodeUserAgent(userAgent))
                .header("Referer", "https://login.bce.baidu.com")
                .get();

        Request request1 = request.build();
        Call call = client.newCall(request1);
        // enqueue runs the request asynchronously, so onResponse runs on OkHttp's callback thread,
        // not the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isRedirect is true for 300, 301, 302, 303, 307 and 308; a redirect with an empty
                // Location ends the chain quietly.
                if (response.isRedirect()) {
                    String location = response.header("Location");
                    if (!TextUtils.isEmpty(location)) {

                        // Reaching the console host means login is complete, and the cookies from
                        // this response are saved for the console URL.
                        if (location.startsWith("https://console.bce.baidu.com/")) {
                            List<String> cookies = response.headers().values("Set-Cookie");
                            if (cookies != null && !cookies.isEmpty()) {
                                for (String cookie : cookies) {
                                    // Keep the device token cookie without an expiry date
                                    if (!TextUtils.isEmpty(cookie) && cookie.contains("bce-device-token=")) {
                                        // For example, "bce-device-token=abc; Expires=Wed...;
                                        // Path=/" becomes "bce-device-token=abc; Path=/". The
                                        // regex needs a trailing semicolon, so an Expires
                                        // attribute at the end of the header stays.
                                        cookie = cookie.replaceAll("Expires=[^;]*;", "");
                                    }
                                    CookieUtil.setCookie("https://console.bce.baidu.com/", cookie);
                                }
                            }

                            // The flag and the event follow the cookie writes, so subscribers
                            // reacting to LoginResultEvent already find the console cookies
                            // stored.
                            App.isLogin = true;

                            EventBus.getDefault().post(new Event.LoginResultEvent());

                            if (webActivity != null) {
                                webActivity.finish();
                            }

                        } else {
                            // The next hop uses the cookies stored for the new location, plus the
                            // UC marker.
                            String newCookie = String.format("%s; bce-login-type=UC", CookieUtil.getCookie
                                    (location));
                            ucLoginSuccess(location, newCookie);
                        }
                    }
                } else if (response.code() == 200) {
                    String body = response.body().string();
                    onQuesVerify(body);
                }
            }
        });
    }

    private void onQuesVerify(String body) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful question verification, the UC chain restarts from the post-login URL
        // with fresh cookies, as the UC_LOGIN_SUCCESS action does.
        if (requestCode == REQUEST_QUES_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                String url = "https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com";
                String cookie = CookieUtil.getCookie(url);
                cookie = String.format("%s; bce-login-type=UC", cookie);
                ucLoginSuccess(url, cookie);
            }
        } else if (requestCode == REQUEST_SHOW_NATIVE_LOGIN_VIEW) {
            // The native login answer depends on App.isLogin, not on resultCode, so a login that
            // set the flag earlier reports success even if the screen was cancelled.
            if (App.isLogin && callbackContext != null) {
                callbackContext.success();
            } else if (callbackContext != null) {
                callbackContext.error();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
