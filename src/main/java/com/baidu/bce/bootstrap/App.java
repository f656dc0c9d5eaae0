/*
 * The Application subclass keeps login and session state in static fields and splits start-up into
 * two steps. onCreate does the work that needs no consent: storage, the web bridge plug-ins, an
 * RxJava error handler and a network callback. initApp runs once and starts the statistics,
 * sign-in, device-token, crash and tracking SDKs, then tries to restore an earlier login.
 */
package com.baidu.bce.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.baidu.abymg.Entrance;
import com.baidu.bce.moudel.login.entity.LoginPsotInfo;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.MMKVUtil;
import com.baidu.bce.utils.common.NetworkCallbackImpl;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.exception.ExceptionMonitorUtil;
import com.baidu.bce.web.WebConfiguration;
import com.baidu.mobstat.StatService;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.config.UCConfig;

import java.util.UUID;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: holds the session state the screens share and does the start-up work. Work
 * that needs the user's consent (statistics, crash reports, sign-in SDKs) waits for initApp().
 */
public class App extends Application {
    private static final String TAG = "App";
    /**
     * Set in onCreate, so getApp returns null before the application has been created.
     */
    private static App app;

    /**
     * Set true by restoreSession when a stored session logs in again; isSubUser and isSubUserAdmin
     * are not written in this class.
     */
    public static boolean isLogin;
    public static boolean isSubUser;
    public static boolean isSubUserAdmin;
    /**
     * True for a login the user makes in this run; a session restored at start-up is not.
     */
    public static boolean isLoginForwardly = true;
    /**
     * Requests are refused while false; the network callback keeps it up to date.
     */
    public static boolean isNetworkavailable = true;
    public static String ucVerify = "";
    public static String userId = "";
    public static String siteSessionId = "";
    public static Activity currentActivity;
    /** What the last sign-in attempt reported (type, request id, error), sent by PostLogInInfoPresenter. */
    public static LoginPsotInfo errorInfo;

    /**
     * An instance field, so the once-only guard applies to this Application object.
     */
    private boolean initialised;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Created at the start of onCreate, so it is not null by the time any screen can start a
        // sign-in.
        errorInfo = new LoginPsotInfo(this);
        // A fresh UUID on every process start, so it identifies one run of the app.
        siteSessionId = UUID.randomUUID().toString();
        // Storage first: the splash reads the first-start flag from it.
        MMKVUtil.init(this);
        // the web bridge's plug-in list (res/xml/plugins.xml), read once for every WebActivity
        WebConfiguration.getConfiguration().init(this);
        // A request without an error handler must not take the app down.
        RxJavaPlugins.setErrorHandler(e -> Log.w(TAG, "undelivered error", e));
        // A null manager only skips the callback, and isNetworkavailable then keeps its initial
        // true.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerDefaultNetworkCallback(new NetworkCallbackImpl(this));
        }
    }

    /**
     * Runs once the user has agreed to the privacy terms (now or at an earlier start).
     */
    public void initApp() {
        // A second call returns here, so none of the SDKs below is initialised twice.
        if (initialised) {
            return;
        }
        initialised = true;
        // Tells the statistics service that it may now collect data.
        StatService.setAuthorizedState(this, true);
        // The cloud-account (UC) sign-in: the app's registration, ONLINE hosts.
        UcOpenSdk.initUcSdk(this, new UCConfig(Constant.UC_APP_ID, Constant.UC_CLIENT_ID));
        // The device-token SDK checks its key (Constant.ABYMG_AK, a placeholder) and refuses it;
        // its callers then use their own fallback token.
        Entrance.init(this, Constant.ABYMG_AK);
        // A RuntimeException from ExceptionMonitorUtil.init is only logged, so the tracking set-up
        // and the session restore below still run.
        try {
            ExceptionMonitorUtil.init(this);
        } catch (RuntimeException e) {
            // Constant.SENTRY_DSN is a placeholder here: without the server setting, crash reports stay off.
            Log.w(TAG, "crash reporting not started: " + e.getMessage());
        }
        // Page and event tracking (its activity-lifecycle callbacks), then the start of the visit.
        Monitor.init(this, true);
        Monitor.onApplicationCreate();
        // Runs last, so a restored login happens with every SDK already started.
        restoreSession();
    }

    /**
     * A session from an earlier run (its login-type cookie is still there) logs in again through
     * postlogin. On success the screens get a sticky LoginResultEvent, with isLoginForwardly
     * false since the user did not log in just now; on failure the app stays logged out.
     */
    private void restoreSession() {
        // Only the bce-login-type cookie of the console host decides; equalsIgnoreCase is false
        // for null, so a missing cookie returns without a request.
        String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        if (!PostLoginUtil.LOGIN_TYPE_PASSPORT.equalsIgnoreCase(loginType)
                && !PostLoginUtil.LOGIN_TYPE_UC.equalsIgnoreCase(loginType)) {
            return;
        }
        PostLoginUtil.login(loginType, new PostLoginUtil.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                isLogin = true;
                // Marks this login as restored rather than made by the user in this run.
                isLoginForwardly = false;
                // Sticky, so screens that register with EventBus after the post still receive the
                // event.
                EventBus.getDefault().postSticky(new Event.LoginResultEvent());
            }

            @Override
            public void onLoginFailed(LoginFaildInfo faildInfo) {
                // Failure only logs the reason, or an empty text when faildInfo is null; isLogin
                // stays false.
                Log.w(TAG, "session not restored: " + (faildInfo == null ? "" : faildInfo.getMessage()));
            }
        });
    }
}
