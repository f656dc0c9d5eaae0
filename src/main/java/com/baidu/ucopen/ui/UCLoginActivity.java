/*
 * Hosts the login web page in a BridgeWebView and answers the page's JavaScript bridge calls. The
 * five registered handler names all funnel into onJs2Native, which dispatches on that name. Each
 * branch replies through the bridge CallBackFunction, mostly via JsBridgeResponses. setLoginData
 * checks a signature and builds a token, and stores the page-supplied name in username. A later
 * notify of type 1 combines that name with a ucid into resultResponse and finishes the activity.
 * Every exit goes through finishResult, which returns RESULT_OK with resultResponse in the intent,
 * so a caller reading the extra gets null when no login completed.
 */
package com.baidu.ucopen.ui;

import app.uc.SslTelWebViewClient;
import app.uc.TelWebViewClient;
import app.uc.UcManager;
import app.sdk.util.JsBridgeResponses;
import app.sdk.util.SdkLogger;
import app.sdk.util.TokenManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.ENV;
import com.baidu.bce.R;
import com.baidu.ucopen.bean.js.BaseToJSBean;
import com.baidu.ucopen.bean.js.tonative.JS2NativeCommon;
import com.baidu.ucopen.bean.js.tonative.JS2NativeRequest;
import com.baidu.ucopen.bean.net.BdLoginResponse;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.i.BdUcObjectCallBack;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class UCLoginActivity extends FragmentActivity {
    public BridgeWebView webView;
    /**
     * Stays null until a notify of type 1 arrives; finishResult sends it as is.
     */
    public BdLoginResponse resultResponse;
    public String url;
    public ImageView backView;
    public ImageView refreshView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * Starts empty and is replaced only when setLoginData carries a "name" key; notify type 1
     * copies whatever it holds at that moment.
     */
    public String username = "";

    public UCLoginActivity() {
        super();
        // The login URL is fixed here, so the first load and the reloads after logout or notify
        // types 2 and 3 all return to this page.
        this.url = URLPaths.URL_APP_LOGIN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which Android requires. The bridge
        // handlers are registered before the page starts loading, so early calls from the page
        // find them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_uc_webview);
        initView();
        initViewData();
        loadLoginUrl();
        setWebViewClient();
    }

    private void loadLoginUrl() {
        // Reloads can be triggered from the asynchronous logout callback. This guard drops them
        // once the activity is finishing or destroyed.
        if (webView == null || isDestroyed() || isFinishing()) {
            return;
        }
        webView.loadUrl(this.url);
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        backView = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        refreshView = findViewById(R.id.action_bar_right_btn);
        webView = findViewById(R.id.uc_login_webView);
        WebSettings settings = webView.getSettings();
        // DOM storage, database and app cache are enabled so the page can keep client-side state
        // between loads.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden only at exactly 100. Any lower value shows it and sets that
                // progress.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A title is shown only when it is non-empty and not a substring of the current
                // URL. A title that merely repeats part of the address therefore leaves the
                // previous text in place.
                if (!TextUtils.isEmpty(title)
                        && (view.getUrl() == null || !view.getUrl().contains(title))) {
                    titleView.setText(title);
                }
            }
        });
    }

    private void initViewData() {
        // Each handler passes its registered name unchanged as the action, so these five strings
        // must match the cases in onJs2Native.
        webView.registerHandler("requestNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onJs2Native("requestNative", data, function);
            }
        });
        webView.registerHandler("getClientInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onJs2Native("getClientInfo", data, function);
            }
        });
        webView.registerHandler("notify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onJs2Native("notify", data, function);
            }
        });
        webView.registerHandler("setLoginData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onJs2Native("setLoginData", data, function);
            }
        });
        webView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onJs2Native("logout", data, function);
            }
        });

    }

    /**
     * android backbtn
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so system back never bypasses onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        // Web history is used up first. Only with no page to go back to does the activity finish
        // and return its result.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishResult();
        }
    }

    private boolean activityActive() {
        return !isDestroyed() && !isFinishing();
    }

    private void onJs2Native(String action, String data, CallBackFunction function) {
        SdkLogger.log("onJs2Native" + data);
        // Only the five registered names reach this switch; any other action would get no reply.
        switch (action) {
            case "requestNative":
                js2NativeForRequestNative(data, function);
                break;
            case "getClientInfo":
                js2NativeForClientInfo(data, function);
                break;
            case "notify":
                js2NativeForNotify(data, function);
                break;
            case "setLoginData":
                js2NativeForSetLoginData(data, function);
                break;
            case "logout":
                js2NativeForLogout(data, function);
                break;
        }
    }


    /**
     * 根据分支类型获取数据进行回调
     */
    private void js2NativeForRequestNative(String data, CallBackFunction function) {

        // A missing callback or an inactive activity ends the call silently, because there is
        // nothing to reply to or no screen to serve.
        if (function == null || !activityActive()) {
            SdkLogger.log("js2NativeForRequestNative function == null || !activityActive()");
            return;
        }
        SdkLogger.log("js2NativeForRequestNative" + data);
        JS2NativeRequest request = JsBridgeResponses.parseBean(data,JS2NativeRequest.class, function);
        if (request == null) {
            return;
        }

        // An empty action gets error 1007. Any action other than getClientConfig gets error 1006.
        if (TextUtils.isEmpty(request.action)) {
            JsBridgeResponses.respondError(
                    function,
                    1007,
                    "Action is null or empty");
            return;
        }

        switch (request.action) {
            case "getClientConfig":
                js2NativeForGetClientConfig(function);
                break;
            default:
                JsBridgeResponses.respondError(
                        function,
                        1006,
                        "方法不存在");
                break;
        }
    }

    /**
     * 回调客户端信息
     */
    private void js2NativeForClientInfo(String requestData, CallBackFunction function) {
        if (function == null || !activityActive()) {
            SdkLogger.log("js2NativeForClientInfo function == null || !activityActive()");
            return;
        }
        SdkLogger.log("js2NativeForClientInfo " + requestData);
        // Replies with client information built from this activity by JsBridgeResponses; the
        // request data is only logged.
        JsBridgeResponses.respond(function, JsBridgeResponses.buildClientInfoResponse(this));
    }

    /**
     * get方式获取sdk配置
     */
    private void js2NativeForGetClientConfig(CallBackFunction function) {
        if (function == null || !activityActive()) {
            SdkLogger.log("js2NativeForGetClientConfig function == null || !activityActive()");
            return;
        }
        SdkLogger.log("js2NativeForGetClientConfig ");
        JsBridgeResponses.respond(function, JsBridgeResponses.buildConfigResponse(this));
    }

    private void js2NativeForLogout(String data, final CallBackFunction
            function) {

        // After parsing, logout runs asynchronously through UcManager. Success replies to the page
        // and then reloads the login page. Failure replies with error 1005 and leaves the page as
        // is.
        JS2NativeCommon bean = JsBridgeResponses.parseBean(data,JS2NativeCommon.class, function);
        if (bean == null) {
            return;
        }

        UcManager.getInstance().logout(bean.ucid, new BdUcObjectCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                JsBridgeResponses.respondSuccess(function);
                loadLoginUrl();
            }

            @Override
            public void onFailure(int errorCode, Exception
                    exception) {
                JsBridgeResponses.respondError(function, 1005, "系统异常");
            }
        });
    }

    /**
     * 通过h5主动通知Native进行LoginFinished回调
     */
    private void js2NativeForNotify(String data, CallBackFunction function) {
        if (!activityActive()) {
            return;
        }
        SdkLogger.log("js2NativeForNotify " + data);
        JS2NativeCommon bean = JsBridgeResponses.parseBean(data,JS2NativeCommon.class, function);
        // A bean or type that is null ends the call without a reply of its own.
        if (bean == null || bean.type == null) {
            return;
        }

        switch (bean.type) {
            case 1: {
                // A null ucid is rejected with error 1002 before it is unboxed into a long.
                if (bean.ucid == null) {
                    JsBridgeResponses.respondError(function, 1002, "数据格式异常");
                    return;
                }
                long uid = bean.ucid;
                resultResponse= new BdLoginResponse();
                resultResponse.ucid = uid;
                resultResponse.username = username;
                SdkLogger.log("loginFinished pre");
                // loginFinished calls finishResult, which finishes the activity; the code still
                // falls through to the success reply below.
                loginFinished(resultResponse);
                break;
            }
            // Types 2 and 3 both reload the login page. Any other type changes nothing and still
            // gets the success reply.
            case 2:
                loadLoginUrl();
                break;
            case 3:
                loadLoginUrl();
                break;
        }
        JsBridgeResponses.respondSuccess(function);
    }

    private void js2NativeForSetLoginData(String data, CallBackFunction function) {
        if (!activityActive()) {
            return;
        }

        // parseJsonOrFail returns null when the data cannot be read; the method then stops.
        JSONObject bean = JsBridgeResponses.parseJsonOrFail(data, function);
        if (bean == null) {
            return;
        }

        // The name is taken from the parsed object before the signature is checked.
        if (bean.containsKey("name")) {
            username = bean.getString("name");
        }

        // The signature is verified over the raw data string. On failure the page gets error 1004
        // and no token is generated.
        if (!TokenManager.verifySignature(data)) {
            function.onCallBack(JSON.toJSONString(BaseToJSBean.create(1004, "签名校验失败")));
            return;
        }

        // The token is built from the raw JSON together with UcManager's client ID and app ID, and
        // only then is success reported.
        TokenManager.generateTokenFromJson(data, UcManager.getInstance().getClientId(), UcManager.getInstance().getAppId(), this);
        function.onCallBack(JSON.toJSONString(BaseToJSBean.create()));
    }


    private void setWebViewClient() {
        // Only the ONLINE environment uses TelWebViewClient. Every other environment gets
        // SslTelWebViewClient.
        if (UcManager.getInstance().env == ENV.ONLINE) {
            webView.setWebViewClient(new TelWebViewClient(this, webView));
        } else {
            webView.setWebViewClient(new SslTelWebViewClient(this, webView));
        }
    }

    /**
     * The result code is always RESULT_OK, including a back exit without login. The extra is then
     * null, because resultResponse is set only by notify type 1.
     */
    private void finishResult() {
        Intent intent = new Intent();
        intent.putExtra("key_uc_login_activity_result", this
                .resultResponse);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * finishResult reads the resultResponse field, which js2NativeForNotify assigns to this same
     * object just before calling.
     */
    public void loginFinished(BdLoginResponse response) {
        finishResult();
    }


}
