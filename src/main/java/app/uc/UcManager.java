/*
 * Holds process-wide login SDK state in one lazily created instance: the configuration, the
 * environment, the application context and the choice of token store. init must run first, because
 * the token, validation, logout and IP calls all read the context it sets, and without it they
 * fail or do nothing. setEnv rewrites the shared URLPaths endpoints, and the SSL-aware WebView
 * client reads env to decide on certificate errors. Network work goes through AuthRequests, whose
 * results are passed on to the caller's callbacks.
 */
package app.uc;

import app.sdk.auth.AuthRequests;
import app.sdk.callback.ResultCallback;
import app.sdk.util.SdkLogger;
import app.sdk.util.ServiceHolder;
import app.sdk.util.TokenManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.ucopen.ENV;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.i.BdUcObjectCallBack;
import com.baidu.ucopen.ui.UCLoginActivity;
import com.baidu.ucopen.util.SharePreferencesUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

public class UcManager {

    public UcManager() {
    }

    /**
     * Double-checked locking. Because the field is volatile, threads that skip the synchronized
     * block still see a fully built instance.
     */
    public static volatile UcManager mInstance = null;
    /**
     * Static, so after the first successful init every later call is only logged and ignored, even
     * one carrying a new config.
     */
    public static volatile boolean sInit = false;
    public volatile UCConfig config;
    public volatile ENV env = ENV.ONLINE;  // 环境变量
    /**
     * Picks where clearToken writes: ServiceHolder's store when true, SharePreferencesUtil
     * otherwise.
     */
    public volatile boolean localStorageEnabled = false;
    public volatile Context context;

    public static UcManager getInstance() {
        if (null == mInstance) {
            synchronized (UcManager.class) {
                if (null == mInstance) {
                    mInstance = new UcManager();
                }
            }
        }
        return mInstance;
    }


    public int getAppId() {
        // Returns 0 until a config has been given through init or setConfig.
        return config == null ? 0 : config.appid;
    }

    public void clearToken(long uid) {
        if (localStorageEnabled) {
            // Tokens are keyed per user, for example uc_token_42 for uid 42. Clearing writes an
            // empty string rather than removing the key.
            ServiceHolder.getStore(context).putString("uc_token_" + uid, "");
        } else {
            SharePreferencesUtil.b(context, "uc_token_" + uid, "");
        }
    }

    public void checkValidate(final long uid, final BdCheckValidateCallBack callback) {
        // Without init there is no context, so the caller gets failure code 1000 and no request is
        // sent.
        if (context == null) {
            if (callback != null) {
                callback.onFailure(1000, new Exception("Context is null"));
            }
            return;
        }
        AuthRequests.validate(context, uid, new ResultCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(int httpCode, Exception e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(httpCode, e);
            }
        });
    }

    public void logout(final long uid, final BdUcObjectCallBack<CommonResponse> callback) {
        // Unlike checkValidate, a missing context returns silently here and the callback is never
        // invoked.
        if (context == null) {
            return;
        }
        AuthRequests.logout(context, uid, new ResultCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {

                // context is a public field, so it is checked again when the response arrives. If
                // it is null by then, neither the token is cleared nor the callback notified.
                if (context == null) {
                    return;
                }
                // Only a successful logout clears the stored token; a failed one leaves it in
                // place.
                clearToken(uid);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int httpCode, Exception e) {
                if (context == null) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(httpCode, e);
                }
            }
        });
    }


    public void startLogin(Activity activity, int requestCode) {
        // A missing, finishing or destroyed activity cannot host the login screen, so nothing
        // starts and no result will come back for requestCode.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, UCLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * A null context returns before sInit is set, so a later call with a valid context can still
     * initialise.
     */
    public synchronized void init(Context context, UCConfig config) {
        if (context == null) {
            return;
        }
        if (sInit) {
            SdkLogger.log("SDK已经初始化过，不需要再初始化");
            return;
        }
        sInit = true;
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held for the life of the process.
        this.context = context.getApplicationContext();
        this.config = config;
    }


    public void setEnv(ENV env, String offlineUrl) {
        this.env = env;
        // ONLINE and DEBUG_ONLINE share the same endpoints, and PRE_ONLINE adds an env query
        // parameter. OFFLINE uses a default host unless offlineUrl is non-empty. Any other value
        // changes env but leaves the endpoints as they were.
        switch (env) {
            case ONLINE:
            case DEBUG_ONLINE:
                URLPaths.URL_APP_API = "https://cas.example/api/App.php";
                URLPaths.URL_APP_LOGIN = "https://cas.example/hybrid/login?clienttype=android";
                break;
            case PRE_ONLINE:
                URLPaths.URL_APP_API = "https://cas.example/api/App.php?env=preonline";
                URLPaths.URL_APP_LOGIN = "https://cas.example/hybrid/login?clienttype=android&env=preonline";
                break;
            case OFFLINE:
                String host = "https://cas-off.example";
                if (!TextUtils.isEmpty(offlineUrl)) {
                    host = offlineUrl;
                }
                // The paths are appended directly to the host, so offlineUrl should carry no
                // trailing slash.
                URLPaths.URL_APP_API = host + "/api/App.php";
                URLPaths.URL_APP_LOGIN = host + "/hybrid/login?clienttype=android";
                break;
            default:
        }
    }


    public synchronized void setConfig(UCConfig config) {
        this.config = config;
    }

    public String getIpAddress() {
        if (context == null) {
            return "";
        }
        return SystemInfoUtil.getIPAddress(context);
    }

    public String getToken(final long uid) {
        try {
            // Any exception from the lookup is printed and turned into an empty string, so callers
            // never see a throw.
            return TokenManager.getToken(uid, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getClientId() {
        return config == null ? 0 : config.clientid;
    }


    public UCConfig getConfig() {
        return config;
    }
}
