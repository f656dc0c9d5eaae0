/*
 * Signs a user in to the cloud console through either the Baidu account SDK or the UC SDK,
 * exchanges that SDK's credential for console cookies at the postlogin endpoint, and signs out
 * again. login obtains the SDK token and getPostLoginRequest packs it into a Cookie header.
 * postLogin then sends the request through the shared OkHttpClient, saving Set-Cookie values and
 * following each Location itself until one points at the console. The static type, ucId,
 * passportToken and ucToken are written during login and read inside the asynchronous callbacks,
 * so one login should finish before another starts. Results reach the caller only through
 * LoginCallback.
 */
package com.baidu.bce.utils.common;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PostLoginUtil {
    public static final String LOGIN_TYPE_PASSPORT = "PASSPORT";
    public static final String LOGIN_TYPE_IAM = "BCEPASS";
    public static final String LOGIN_TYPE_UC = "UC";
    /**
     * Formats as "bai du yun/<version name> (<manufacturer>; Android <release>)" and is passed
     * through AppUtil.encodeUserAgent on each request.
     */
    private static final String USER_AGENT = String.format("bai du yun/%s (%s; Android %s)", AppUtil.getVersionName(),
            Build.MANUFACTURER, Build.VERSION.RELEASE);
    private static OkHttpClient okHttpClient;
    /**
     * Set by login and read in postLogin's response handler to pick which login cookies to
     * persist.
     */
    private static String type = "";
    /**
     * Loaded from SpUtil in login; it is 0 when no UC id is stored.
     */
    private static long ucId;
    /**
     * Filled by getPostLoginRequest for Passport logins, so the stoken can be saved as a console
     * cookie after the redirect.
     */
    private static String passportToken = "";
    private static String ucToken = "";

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    static {
        // postLogin handles 3xx responses itself, reading Location and issuing the next request.
        okHttpClient = new HttpClientBuilderUtil().getOkHttpClientBuilder().build();
    }

    /**
     * 登录
     * LOGIN_TYPE_PASSPORT
     * LOGIN_TYPE_IAM
     * LOGIN_TYPE_UC
     */
    public static void login(String type, LoginCallback callback) {
        // Only PASSPORT and UC are handled below; any other type returns without calling the
        // callback.
        PostLoginUtil.type = type;
        ucId = SpUtil.getLong(SpUtil.UC_ID);
        //如果是UC，先检查用户合法性
        App.errorInfo.setLoginType(PostLoginUtil.type);
        if (LOGIN_TYPE_PASSPORT.equalsIgnoreCase(PostLoginUtil.type)) {
            // An empty bduss means the account SDK holds no session, so the flow stops before any
            // network call.
            String bduss = SapiAccountManager.getInstance().getSession("bduss");
            if (TextUtils.isEmpty(bduss)) {
                if (callback != null) {
                    LoginFaildInfo info = new LoginFaildInfo();
                    info.setMessage("百度账号登录失败,接口未返回有效值！");
                    App.errorInfo.setRequestId("Pass_null_1");
                    App.errorInfo.setErrorMsg("百度账号SDK返回空的bduss");
                    callback.onLoginFailed(info);
                }
                return;
            }
            //百度账号登录成功
            String uid = SapiAccountManager.getInstance().getSession("uid");

            // A client id of "abc" with surrounding spaces becomes "abc|0".
            String udid = SapiUtils.getClientId(App.getApp()).trim() + "|0";
            //初始化SDK
            DoubleList.init(Long.parseLong(uid), udid);
            //传入手机号码
            DoubleList.postDoubleListInfo("phonenum");
            List<String> productIdGroup = new ArrayList<>();
            // The product id requested here is the key read back from tplStokenMap in onSuccess.
            productIdGroup.add("bce_cloud");
            //获取client认证token
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {

                @Override
                public void onSuccess(GetTplStokenResult getTplStokenResult) {
                    final String stoken = getTplStokenResult.tplStokenMap.get("bce_cloud");

                    if (TextUtils.isEmpty(stoken)) {
                        App.errorInfo.setRequestId("Pass_null_2");
                        App.errorInfo.setErrorMsg("百度账号token为空" + getTplStokenResult.getResultMsg());
                        LoginFaildInfo info = new LoginFaildInfo();
                        info.setMessage("百度账号登录失败,未返回有效值！");
                        callback.onLoginFailed(info);
                    } else {

                        // The Passport request carries bduss and the stoken as cookies, and its
                        // redirect parameter is the URL-encoded console address.
                        postLogin(getPostLoginRequest(stoken, LOGIN_TYPE_PASSPORT,
                                "https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com",
                                bduss, ""), callback);
                    }
                }

                @Override
                public void onFailure(GetTplStokenResult getTplStokenResult) {
                    //异常，登录失败，上报埋点
                    String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                    // The login type comes from the stored console cookie, so it reflects the
                    // previous session rather than this call's type. For Passport the SDK's last
                    // login type is reported; otherwise "1" is reported.
                    Monitor.loginResult(loginType, "0",
                            LOGIN_TYPE_PASSPORT.equalsIgnoreCase(loginType) ? "" + SapiUtils.getLastLoginType() : "1",
                            LOGIN_TYPE_UC.equalsIgnoreCase(loginType) ? App.ucVerify : "",
                            "0", "0");

                    LoginFaildInfo info = new LoginFaildInfo();
                    info.setMessage("百度账号登录失败");
                    App.errorInfo.setRequestId("Pass_null_3");
                    App.errorInfo.setErrorMsg("百度账号获取获取认证失败:" + getTplStokenResult.getResultMsg());
                    callback.onLoginFailed(info);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {
                }
            }, bduss, productIdGroup);

        }
        else if (LOGIN_TYPE_UC.equalsIgnoreCase(type)) {
            // UC logins first check that the stored ucId is still valid, and only then fetch its
            // token.
            UcOpenSdk.checkValidate(ucId, new BdCheckValidateCallBack() {
                @Override
                public void onSuccess() {
                    ucToken = UcOpenSdk.getUcToken(ucId);
                    if (TextUtils.isEmpty(ucToken)) {
                        LoginFaildInfo info = new LoginFaildInfo();
                        info.setMessage("UC账号登录失败！");
                        App.errorInfo.setRequestId("UC_Login_Null_0");
                        App.errorInfo.setErrorMsg("UC账号登录失败:ucToken==null");
                        callback.onLoginFailed(info);
                    } else {
                        // The UC request carries no bduss or stoken. getPostLoginRequest adds the
                        // ucbearer cookies from ucId and ucToken instead, and the URL adds
                        // reuse=true.
                        postLogin(getPostLoginRequest("", LOGIN_TYPE_UC,
                                "https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com&reuse=true",
                                "", ""), callback);

                    }
                }

                @Override
                public void onFailure(int i, Exception e) {
                    App.errorInfo.setRequestId("UC_Login_Null_1");
                    App.errorInfo.setErrorMsg("UC账号检查有效性失败:" + e);
                    LoginFaildInfo info = new LoginFaildInfo();
                    info.setMessage("UC账号登录失败");
                    callback.onLoginFailed(info);
                }
            });
        }
    }


    /**
     * 注销
     */
    public static void logout() {
        // localLogOut runs only when the server answers. On IOException the local session stays as
        // it is.
        // The console cookies name the session the server ends.
        Request request = new Request.Builder().url("https://login.bce.baidu.com/logout")
                .header("Cookie", CookieUtil.getCookie("https://console.bce.baidu.com/"))
                .get().build();
        // Any HTTP status, including error codes, counts as an answer, and the callback runs on
        // OkHttp's worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                localLogOut();
            }
        });
    }

    /**
     * Builds the Cookie header in a fixed order: bce-login-type, BAIDUID, the UC or Passport
     * credentials, the saved device token, then the raw extra cookie string. For UC with ucId 123
     * it starts "bce-login-type=UC; BAIDUID=<cuid>; ucbearer-ucid=123; ucbearer-devicecode=...;
     * ucbearer-clientid=201".
     */
    private static Request getPostLoginRequest(String stoken, String type, String url, String bduss,
                                               String cookie)
    {
        // Every URL that starts with "https" also starts with "http", so only URLs beginning with
        // "https" pass. Others give null, which postLogin turns into a failure.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") && url.startsWith("https"))) return null;
        StringBuilder cookieSb = new StringBuilder();
        String cuid = CookieUtil.getCookie("https://console.bce.baidu.com/", "BAIDUID");
        cookieSb.append("bce-login-type=" + type+"; ");
        cookieSb.append("BAIDUID=" + cuid);

        if (LOGIN_TYPE_UC.equalsIgnoreCase(type)) {
            //UC登录
            cookieSb.append("; ucbearer-ucid=" + ucId);
            cookieSb.append("; ucbearer-devicecode=" + SystemInfoUtil.getDeviceId(App.getApp()));
            cookieSb.append("; ucbearer-clientid=" + 201);
            if (!TextUtils.isEmpty(ucToken)) {
                try {
                    // The token is URL-encoded for the header; if UTF-8 encoding throws, the token
                    // cookie is left out.
                    cookieSb.append("; ucbearer-token=" + URLEncoder.encode(ucToken, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        } else if (LOGIN_TYPE_PASSPORT.equalsIgnoreCase(type)) {
            //SSO登录
            passportToken = stoken;
            cookieSb.append("; BDUSS=" + bduss);
            cookieSb.append("; bce-passport-stoken=" + passportToken);
        }

        String deviceTokenString = SpUtil.getString(SpUtil.BCE_DEVICE_TOKEN);
        if (!TextUtils.isEmpty(deviceTokenString)) {
            // The device token saved from an earlier postlogin response is sent back when present;
            // SpUtil returns "" when none is stored.
            cookieSb.append("; bce-device-token=" + deviceTokenString + ";");
        }
        if (!TextUtils.isEmpty(cookie)) {
            cookieSb.append(cookie);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url).header("Cookie", cookieSb.toString())
                .header("User-Agent", AppUtil.encodeUserAgent(USER_AGENT))
                .header("Referer", "https://login.bce.baidu.com")
        ;

        return builder.build();
    }

    /**
     * 登录
     */
    private static void postLogin(Request request, LoginCallback callback) {
        if (request == null) {
            // Not an https address: fail rather than leave the caller waiting.
            LoginFaildInfo info = new LoginFaildInfo();
            info.setMessage("登录失败，重定向错误！");
            callback.onLoginFailed(info);
            return;
        }
        // From here on, errors are recorded under the IAM login type, whichever SDK started the
        // flow.
        App.errorInfo.setLoginType(LOGIN_TYPE_IAM);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String retryUrl = LOGIN_TYPE_PASSPORT + call + e.toString();
                LoginFaildInfo faildInfo = new LoginFaildInfo();
                faildInfo.setMessage("登录失败:" + e);
                App.errorInfo.setRequestId("IAM_Login_Null_0");
                App.errorInfo.setErrorMsg("登录失败:" + e);
                callback.onLoginFailed(faildInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both initial postlogin URLs contain this prefix, so the request id is taken from
                // their responses, falling back to "postLogin" when the header is missing.
                // Requests to other redirect URLs leave the recorded id unchanged.
                if (response != null && response.headers() != null && request.url().toString().contains("https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com")) {
                    String requestId = response.header("X-Bce-Request-Id", "postLogin");
                    App.errorInfo.setRequestId(requestId);
                }
                if (response != null && response.isRedirect()) {
                    if (response.headers() != null) {
                        List<String> list = response.headers().values("Set-Cookie");
                        if (list != null && !list.isEmpty()) {
                            for (String header : list) {
                                //保存BCE-DEVICE-TOKEN
                                if (!TextUtils.isEmpty(header) && header.contains("bce-device-token=")) {
                                    // Expires is stripped first, and the value is then the text
                                    // between the first "=" and the first ";". For
                                    // "bce-device-token=abc; Path=/" the saved value is "abc".
                                    header = header.replaceAll("Expires=[^;]*;", "");
                                    SpUtil.putString(SpUtil.BCE_DEVICE_TOKEN, header.split(";")[0].split("=", -1)[1]);
                                }
                                // Every Set-Cookie header is stored for the console; a header
                                // already rewritten above is stored without its Expires attribute.
                                CookieUtil.setCookie("https://console.bce.baidu.com/", header);
                                if (!TextUtils.isEmpty(header) && header.contains("bce-session=")) {
                                    header = header.replaceAll("Expires=[^;]*;", "");
                                    // The session value is appended to the passport id with a ":"
                                    // separator for error reports.
                                    App.errorInfo.setPassportId(App.errorInfo.getPassportId() + ":" + header.split(";")[0].split("=")[1]);
                                }
                            }
                            // These cookies restate the credentials that were sent, scoped to
                            // .bce.baidu.com. They depend on the static type, ucId, passportToken
                            // and ucToken still holding this login's values.
                            if (LOGIN_TYPE_PASSPORT.equalsIgnoreCase(type)) {
                                CookieUtil.setCookie("https://console.bce.baidu.com/", "bce-passport-stoken=" + passportToken + "; Domain=.bce.baidu.com; Path=/");
                            } else if (LOGIN_TYPE_UC.equalsIgnoreCase(type)) {
                                CookieUtil.setCookie("https://console.bce.baidu.com/", "ucbearer-ucid=" + ucId + "; Domain=.bce.baidu.com; Path=/");
                                CookieUtil.setCookie("https://console.bce.baidu.com/", "ucbearer-devicecode=" + SystemInfoUtil.getDeviceId(App.getApp()) + "; Domain=.bce.baidu.com; Path=/");
                                CookieUtil.setCookie("https://console.bce.baidu.com/", "ucbearer-clientid=201" + "; Domain=.bce.baidu.com; Path=/");
                                CookieUtil.setCookie("https://console.bce.baidu.com/", "ucbearer-token=" + ucToken + "; Domain=.bce.baidu.com; Path=/");
                            }
                        }
                    }
                    // Set on every redirect, whether or not Set-Cookie headers were present.
                    CookieUtil.setCookie("https://console.bce.baidu.com/", "bce-device-cuid=" + SapiUtils.getClientId(App.getApp().getApplicationContext()));
                    String redirect = response.header("Location");
                    // An empty Location fails the login (RefreshCookieInterceptor waits for an answer).
                    if (TextUtils.isEmpty(redirect)) {
                        LoginFaildInfo faildInfo = new LoginFaildInfo();
                        faildInfo.setMessage("登录失败，重定向错误！");
                        callback.onLoginFailed(faildInfo);
                    } else {
                        // A redirect into the console ends the flow as a success. Any other
                        // Location is requested next with the cookies CookieUtil holds for it.
                        // Follow-ups are always built as UC type, so they carry the ucbearer
                        // cookies from the static ucId and ucToken.
                        if (redirect.startsWith("https://console.bce.baidu.com/")) {
                            if (callback != null) {
                                callback.onLoginSuccess();
                            }
                        } else {
                            postLogin(getPostLoginRequest("", LOGIN_TYPE_UC, redirect, "",
                                    CookieUtil.getCookie(redirect)), callback);
                        }
                    }
                } else if (response.code() == 401 && response.body() != null) {
                    LoginFaildInfo faildInfo = new LoginFaildInfo();
                    App.errorInfo.setRequestId(response.header("X-Bce-Request-Id", "postLogin"));
                    try {
                        faildInfo = new Gson().fromJson(response.body().string(), LoginFaildInfo.class);
                        App.errorInfo.setErrorMsg("postLogin登录失败:" + faildInfo.getMessage());
                    } catch (Exception e) {
                        faildInfo = new LoginFaildInfo();
                        faildInfo.setMessage("登录失败:" + response.message());
                        faildInfo.setDetail("无法解析登录失败的错误信息");
                        App.errorInfo.setErrorMsg("postLogin登录失败:" + response.message());
                    }
                    callback.onLoginFailed(faildInfo);

                    // Passport failures report the SDK's last login type; every other type reports
                    // "1".
                    String wayType = "";
                    if (LOGIN_TYPE_PASSPORT.equalsIgnoreCase(type)) {
                        wayType = "" + SapiUtils.getLastLoginType();
                    } else {
                        wayType = "1";
                    }
                    //登录失败，上报埋点
                    Monitor.loginResult(type, "0", wayType,
                            "0",
                            "0", "0");
                } else {
                    // Any other outcome, such as a 200 or 500 without a redirect, fails with the
                    // status code recorded.
                    LoginFaildInfo faildInfo = new LoginFaildInfo();
                    faildInfo.setMessage("登录失败");
                    App.errorInfo.setErrorMsg("登录失败:responseCode=" + response.code());
                    callback.onLoginFailed(faildInfo);

                }

            }
        });
    }


    /**
     * OkHttp callbacks run on its worker threads, so implementations that touch the UI must switch
     * threads themselves.
     */
    public interface LoginCallback {
        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 登录失败
         *
         * @param faildInfo 失败原因
         */
        void onLoginFailed(LoginFaildInfo faildInfo);
    }

    /**
     * 本地注销
     */
    public static void localLogOut() {

        // The login type must be read before clearAllCookie below erases it; matching is
        // case-sensitive here, unlike in login.
        String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        if (TextUtils.equals(LOGIN_TYPE_PASSPORT, loginType)) {
            //SDK注销
            SapiAccountManager.getInstance().logout();
        } else if (TextUtils.equals(LOGIN_TYPE_UC, loginType)) {
            //UC SDK 注销
            UcOpenSdk.logout(SpUtil.getLong(SpUtil.UC_ID), null);

        }

        //清空cookie
        SpUtil.putString(SpUtil.BCE_DEVICE_TOKEN, "");
        // Removed only after UcOpenSdk.logout has read it.
        SpUtil.remove(SpUtil.UC_ID);
        CookieUtil.clearAllCookie();

        //登出成功。刷新参数
        App.isLogin = false;
        // The flags are reset before the LogoutEvent is posted, so subscribers already see the
        // logged-out state.
        App.isLoginForwardly = true;
        App.isSubUser = false;
        //发送登出事件
        EventBus.getDefault().post(new Event.LogoutEvent());


    }

}
