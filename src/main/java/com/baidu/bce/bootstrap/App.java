package com.baidu.bce.bootstrap;

import android.app.Activity;
import android.app.Application;

/**
 * The application: holds the session state the screens share and does the start-up work. Work
 * that needs the user's consent (statistics, push, sign-in SDKs) waits for initApp().
 */
public class App extends Application {
    private static App app;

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

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        siteSessionId = java.util.UUID.randomUUID().toString();
    }

    /**
     * Runs once the user has agreed to the privacy terms (now or at an earlier start).
     */
    public void initApp() {
    }
}
