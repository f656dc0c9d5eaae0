/*
 * Collects usage analytics and sends each record as a JSON query parameter on a GET to a tracking
 * image endpoint. Activity resume and pause hooks, fragment visibility changes and a touch
 * listener update shared static page state, mostly from synchronized methods. That state covers
 * the current and last page names and ids, the page count and the enter time, and it is turned
 * into page_view, page_leave and click records. Every record goes through sendData, which adds
 * session, timestamp and tag fields and uploads on a cached thread pool. Until init sets the
 * executor and the enable flag, sendData drops every record and touches are not tracked.
 */
package com.baidu.bce.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.gson.Gson;

import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.base.BaseFragment;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.NetworkUtil;
import com.baidu.bce.utils.common.ViewUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * BCE 移动监控
 */
public class Monitor {
    /**
     * Created by init; until then dispatchTouchEvent does nothing.
     */
    private static TouchHandler touchHandler;
    private static Executor executor;
    /**
     * The page shown now. currentPageId is also attached to behavior records so they link to that
     * page view.
     */
    private static String currentPageName = "";
    private static String currentPageId = "";
    /**
     * True while a fragment page is counted as started. It stops onFragmentPageEnd from ending the
     * same page twice and onFragmentPageStart from starting a second one.
     */
    private static boolean isFragmentStart;
    /**
     * The most recently left page, copied from the current page on pause or fragment end. It is
     * reported as the referrer and as the subject of page_leave.
     */
    private static String lastPageName = "";
    private static String lastPageId = "";
    /**
     * Pages currently entered: incremented on each enter and decremented on pause or fragment end,
     * but never below 0. It is sent with every page_view.
     */
    private static int pageCount = 0;
    /**
     * Time in ms of the last page enter, used to compute pageVisitLength.
     */
    private static Long enterTime = 0L;
    /**
     * A separate client using the app's DNS resolver and logging interceptor, built once when the
     * class loads and shared by all uploads.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .dns(OkHttpDns.getInstance(App.getApp()))
            .addInterceptor(LoggingInterceptorHolder.getInterceptor())
            .build();
    private static Gson gson = new Gson();
    /**
     * Set by init; when it is false, sendData builds the request but sends nothing.
     */
    private static boolean isEnable;

    private Monitor() {
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.eventViewHit(activity, event);
        }
    }

    /**
     * The overloads fill value with an empty string and action with "click".
     */
    public static void event(String category, String name) {
        event(category, name, "");
    }

    public static void event(String category, String name, String value) {
        event(category, name, value, "click");
    }

    public static void event(String category, String name, String value, String action) {
        Map<String, String> buryingPointData = new HashMap<>();
        buryingPointData.put("type", "behavior");
        buryingPointData.put("category", category);
        buryingPointData.put("action", action);
        buryingPointData.put("name", name);
        buryingPointData.put("value", value);
        buryingPointData.put("pageViewId", currentPageId);
        sendData(buryingPointData);
    }

    /**
     * Monitor初始化
     */
    public static void init(Application application, boolean _isEnable) {
        // listener is a static field set up when the class loads, which happens before init can
        // run, so it is non-null here.
        touchHandler = new TouchHandler();
        touchHandler.registerViewClickListener(listener);
        isEnable = _isEnable;
        application.registerActivityLifecycleCallbacks(new MonitorActivityLifecycleCallbacks());
        // Until this line runs, sendData drops every record, because it checks executor for null.
        executor = Executors.newCachedThreadPool();
        // Resets the count, so a repeated init starts again from zero.
        pageCount = 0;
    }

    /**
     * Reports one native login attempt, with each argument sent unchanged under its own key, for
     * example userType as "method" and enable as "iamActivate".
     */
    public static void loginResult(String loginType, String result, String userType,
                                   String ucVerify, String enable, String iamVerifyResult) {

        Map<String, String> data = new HashMap<>();
        data.put("accountType", loginType);
        data.put("type", "native_login");
        data.put("result", result);
        data.put("method", userType);
        data.put("ucVerify", ucVerify);
        data.put("iamActivate", enable);
        data.put("iamVerify", iamVerifyResult);

        sendData(data);
    }

    /**
     * Remembers the paused page as the last page. Its page_leave is sent only on the next resume
     * or fragment start, when the destination is known.
     */
    public static synchronized void onActivityPaused(BaseActivity baseActivity) {
        lastPageName = currentPageName;
        lastPageId = currentPageId;
        if (pageCount > 0) {
            pageCount--;
        }
    }

    public static synchronized void onActivityResumed(BaseActivity baseActivity) {
        if (baseActivity instanceof MainActivity) {
            return;
        }
        currentPageName = "App/Android/" + baseActivity.getClass().getSimpleName();
        currentPageId = baseActivity.pageViewId;
        pageCount++;
        // A leave is sent only when a previous page exists; on the first resume both last fields
        // are empty, so only page_view goes out. For example, resume A, pause A, resume B sends
        // page_leave for A, then page_view for B with referrer A.
        if (!TextUtils.isEmpty(lastPageId) && !TextUtils.isEmpty(lastPageName)) {
            pageLeave();
        }
        pageEnter();
        // Reset only after pageLeave has used the old value, so the previous page's visit is
        // measured in full: entered at 1000 ms and left at 4500 ms gives 3500.
        enterTime = System.currentTimeMillis();
    }

    /**
     * Sends one site_view record with the network type; if init has not run yet, sendData drops
     * it.
     */
    public static synchronized void onApplicationCreate() {
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("type", "site_view");
        dataMap.put("siteEntrance", "Android App");
        dataMap.put("network", NetworkUtil.getNetworkType());

        sendData(dataMap);
    }

    /**
     * Hidden-state changes count only for a resumed fragment; showing it still has to pass the
     * other checks in onFragmentPageStart.
     */
    public static void onFragmentHiddenChanged(BaseFragment baseFragment, boolean isHidden) {
        if (!baseFragment.isResumed()) {
            return;
        }
        if (isHidden) {
            onFragmentPageEnd(baseFragment);
        } else {
            onFragmentPageStart(baseFragment);
        }
    }

    /**
     * 记录 Fragment 不可见时的状态
     * Fragment 界面的统计需要同时满足以下条件：1. setUserVisibleHint 2. onHiddenChanged 3.onResume
     */
    public static synchronized void onFragmentPageEnd(BaseFragment baseFragment) {
        // Does nothing unless a fragment page is active, so repeated hide or invisible signals
        // decrement pageCount only once.
        if (!isFragmentStart) {
            return;
        }
        if (pageCount > 0) {
            pageCount--;
        }
        isFragmentStart = false;
        lastPageName = currentPageName;
        lastPageId = currentPageId;
    }

    /**
     * 记录 Fragment 可见时的状态
     * Fragment 界面的统计需要同时满足以下条件：1. setUserVisibleHint 2. onHiddenChanged 3.onResume
     */
    public static synchronized void onFragmentPageStart(BaseFragment baseFragment) {
        // The name check means a fragment that was hidden and shown again, with no other page in
        // between, is not recorded again. After it ended, currentPageName still holds its name.
        if (baseFragment.getUserVisibleHint() && !baseFragment.isHidden() && baseFragment.isResumed() && !isFragmentStart) {
            String mPageName = "App/Android/" + baseFragment.getClass().getSimpleName();
            if (currentPageName.equals(mPageName)) {
                return;
            }
            currentPageName = mPageName;
            currentPageId = baseFragment.pageViewId;
            isFragmentStart = true;
            pageCount++;
            if (!TextUtils.isEmpty(lastPageId) && !TextUtils.isEmpty(lastPageName)) {
                pageLeave();
            }
            pageEnter();
            enterTime = System.currentTimeMillis();
        }
    }

    /**
     * The page_view record for the current page, with the last page as referrer and the count
     * after its increment.
     */
    private static void pageEnter() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "page_view");
        data.put("pageViewId", currentPageId);
        data.put("pagePath", currentPageName);
        data.put("pageUrl", currentPageName);
        data.put("pageReferrer", lastPageName);
        data.put("lastPageViewId", lastPageId);
        data.put("pageCount", pageCount + "");
        sendData(data);
    }

    /**
     * The page_leave record for the last page, naming the current page as its destination; the
     * visit length is the current time minus the previous enterTime.
     */
    private static void pageLeave() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "page_leave");
        data.put("pageViewId", lastPageId);
        data.put("pagePath", lastPageName);
        data.put("pageUrl", lastPageName);
        data.put("nextPageViewId", currentPageId);
        data.put("pageDestinationPath", currentPageName);
        data.put("pageDestinationUrl", currentPageName);
        data.put("pageVisitLength", String.valueOf(System.currentTimeMillis() - enterTime));
        sendData(data);
    }

    /**
     * Adds the common fields to the caller's map, so each call needs its own map. The whole map
     * becomes one JSON string in the newTrackData query parameter. Console cookies and a custom
     * User-Agent are attached.
     */
    private static void sendData(Map<String, String> data) {
        data.put("siteSessionId", App.siteSessionId);
        data.put("timestamp", DateTimeUtils.getTimestamp());
        data.put("appTag", "app-native-online");
        HttpUrl.Builder builder = HttpUrl.get("https://cloud.baidu.com/img/bh.gif").newBuilder();
        builder.addQueryParameter("newTrackData", gson.toJson(data));
        HttpUrl httpUrl = builder.build();
        Request request = new Request.Builder().url(httpUrl)
                .addHeader("User-Agent", AppUtil.encodeUserAgent(String.format("bai du yun/%s (%s; Android %s)",
                        AppUtil.getVersionName(), Build.MANUFACTURER, Build.VERSION.RELEASE)))
                .addHeader("Cookie", CookieUtil.getCookie("https://console.bce.baidu.com/"))
                .get()
                .build();

        if (executor == null || !isEnable) {
            return;
        }
        // Runs off the calling thread. The body is never read; the response is closed at once and
        // IO failures are ignored.
        executor.execute(() -> {
            try {
                okHttpClient.newCall(request).execute().close();
            } catch (IOException e) {
            }
        });
    }

    /**
     * Visibility hint changes count only for a resumed fragment.
     */
    public static void setUserVisibleHint(BaseFragment baseFragment, boolean isVisibleToUser) {
        if (!baseFragment.isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentPageStart(baseFragment);
        } else {
            onFragmentPageEnd(baseFragment);
        }
    }

    /**
     * Called by TouchHandler. When a finger lifts over a view that has click listeners, it sends a
     * click behavior record named after the current page and the view's resource name. Exceptions
     * are caught and printed, so they do not propagate to dispatchTouchEvent.
     */
    private static TouchHandler.OnViewClickListener listener = (event, view1) -> {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                String eventView = ViewUtil.getSimpleResourceName(view1.getContext(), view1.getId());
                String category = "App/Android/" + view1.getClass().getSimpleName();
                if (view1.hasOnClickListeners()) {
                    Map<String, String> data = new HashMap<>();
                    data.put("type", "behavior");
                    data.put("category", category);
                    data.put("action", "click");
                    data.put("name", currentPageName + "_" + eventView);
                    data.put("value", "");
                    data.put("pageViewId", currentPageId);
                    sendData(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

}
