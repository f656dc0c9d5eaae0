/*
 * Detects an expired console login after each call and, for PASSPORT logins, signs in again and
 * retries the request. Expiry shows either in a redirect OkHttp followed (the prior response's
 * Location) or in a JSON body whose message.redirect points at the login host. The calling thread
 * then blocks on a latch until PostLoginUtil reports the outcome or 60 seconds pass. Success
 * resends the request with the refreshed cookies; failure logs out and returns a copy of the
 * original body. Other login types are only logged out locally.
 */
package com.baidu.bce.network.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.sapi2.utils.SapiUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录过期时根据登录方式进行重新登录
 */
public class RefreshCookieInterceptor implements Interceptor {

    /**
     * Receives the prior response, which is null when there was no earlier hop. Returns true only
     * for a redirect whose Location starts with the login-host prefix.
     */
    private boolean isLoginExpire(Response response) {
        if (response == null) {
            return false;
        }
        boolean messageRedirectIsNull = false;
        // 判断是否重定向到登录页
        if (response.isRedirect()) {
            String redirectUrl = response.header("Location");
            if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("https://login.bce.baidu.com")) {
                messageRedirectIsNull = true;
            }
        }
        return messageRedirectIsNull;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Response priorResponse = response.priorResponse();
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset UTF8 = Charset.forName("UTF-8");
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        // The body is read from a clone, so response still holds a readable body for the paths
        // that return it unchanged.
        String bodyString = buffer.clone().readString(charset);

        String loginType = CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL, "bce-login-type");
        boolean responseRedirect = isLoginExpire(priorResponse);
        boolean bodyRedirect = isLoginExpire(bodyString);
        if (responseRedirect || bodyRedirect) {
            // bce-login-type cookie value; only PASSPORT, in any letter case, triggers automatic
            // sign-in.
            if ("PASSPORT".equalsIgnoreCase(loginType)) {
                // 保留已缓冲的响应体，自动登录未成功时仍可返回给调用方
                final Response bufferedResponse = response.newBuilder()
                        .body(ResponseBody.create(contentType, buffer.size(), buffer.clone())).build();
                try {
                    // A latch of 1, released by either callback, lets this thread wait for the
                    // asynchronous sign-in. isLogin carries the result across threads.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    final AtomicBoolean isLogin = new AtomicBoolean(false);
                    PostLoginUtil.login(loginType, new PostLoginUtil.LoginCallback() {
                        @Override
                        public void onLoginFailed(LoginFaildInfo loginFaildInfo) {
                            // isLogin starts false, so counting down before setting it still
                            // leaves the waiter reading false.
                            countDownLatch.countDown();
                            isLogin.set(false);
                            if (loginFaildInfo != null) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    ToastUtil.showLonger(App.getApp(), loginFaildInfo.getMessage());
                                });
                            }
                            //登录失败上报错误信息
                            PostLogInInfoPresenter postLogInInfoPresenter = new PostLogInInfoPresenter();
                            // Failure also posts App.errorInfo through PostLogInInfoPresenter,
                            // whether or not a message was shown.
                            postLogInInfoPresenter.postLoginErrorModel(App.errorInfo);
                        }

                        @Override
                        public void onLoginSuccess() {
                            // set before the waiting request wakes up, or it may read the old false
                            isLogin.set(true);
                            countDownLatch.countDown();
                        }
                    });
                    //先关闭当前响应体，再阻塞当前线程等待自动登录结果
                    response.body().close();
                    // Sign-in ends without a callback on some redirects (PostLoginUtil), so the wait is
                    // bounded; running out counts as a failed login.
                    countDownLatch.await(60, TimeUnit.SECONDS);
                    // A timeout or a failed login leaves isLogin false; the await's own boolean
                    // result is not needed for that.
                    if (isLogin.get()) {
                        // Example: stored cookies "a=1; b=2" and client id X give "a=1; b=2;
                        // bce-device-cuid=X", which replaces the request's Cookie header.
                        String cookie = String.format("%s; bce-device-cuid=%s",
                                CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL), SapiUtils.getClientId(App.getApp()));
                        // Proceeds through the remaining chain only, so the retried response is
                        // returned without a second expiry check here.
                        return chain.proceed(
                                request.newBuilder().header("Cookie", cookie).build());
                    } else {
                        PostLoginUtil.logout();
                        // The original body was closed before waiting, so the copy built from the
                        // buffer is returned instead.
                        return bufferedResponse;
                    }
                } catch (InterruptedException e) {
                    // An interrupt while waiting is handled like a failed login.
                    PostLoginUtil.logout();
                    return bufferedResponse;
                }
            } else {
                // No retry here: PostLoginUtil.localLogOut runs and the expired response goes back
                // unchanged.
                PostLoginUtil.localLogOut();
                return response;
            }
        }
        return response;
    }

    /**
     * Body form of the check. It returns true only when the text is a JSON object whose
     * message.redirect starts with the login-host prefix; empty, non-object or malformed text
     * gives false.
     */
    private boolean isLoginExpire(String body) {
        try {
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                JSONObject baseMassage = jsonObject.optJSONObject("message");
                boolean messageRedirectIsNull = false;
                if (baseMassage != null) {
                    // 判断是否是登录过期
                    String redirectUrl = baseMassage.optString("redirect");
                    if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("https://login.bce.baidu.com")) {
                        messageRedirectIsNull = true;
                    }
                }
                return messageRedirectIsNull;
            }
        } catch (JSONException e) {

        }
        return false;
    }
}
