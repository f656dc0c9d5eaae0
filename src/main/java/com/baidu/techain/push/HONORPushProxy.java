/*
 * Registers the app with the HONOR push SDK and turns the result of the token request into an
 * onReceiveRegister event sent through PushHelper.dispatchEvent. init must run first: it
 * initializes HonorPushClient with the application context and then asks for the token. The token
 * result arrives later in a callback. A non-empty token produces a success intent with type 5 and
 * errCode 0, and an SDK failure produces a failure intent that carries the SDK error code. An
 * empty token is only logged.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.common.ErrorCodes;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.util.PushHelper;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

public class HONORPushProxy {
    // --- 単例持有者（懒加载、线程安全） ---
    public static HONORPushProxy getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final HONORPushProxy instance = new HONORPushProxy();
    }

    private HONORPushProxy() {
    }

    /**
     * 初始化HONOR推送
     */
    public void init(final Context context) {
        if (TH.sDebug)
            Logger2.log("HONORPush init start");
        HonorPushClient.getInstance().init(context.getApplicationContext(), true);
        // The token request is asynchronous, so init returns before either callback runs.
        getToken(context);
    }

    private void getToken(final Context context) {
        if (TH.sDebug)
            Logger2.log("HONORPush get token appId:" + loadManifestForHonor(context));
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // An empty or null token counts as neither success nor failure, so no register
                // event is sent for it at all.
                if (!TextUtils.isEmpty(token)) {
                    if (TH.sDebug)
                        Logger2.log("HONORPush getPushToken connect success");
                    Intent intent = new Intent();
                    // Type 5 is the code that this file, HonorPushActivity and HonorPushMsgService
                    // all put in HONOR events.
                    intent.putExtra("type", 5);
                    intent.putExtra("token", token);
                    intent.putExtra("sdkVersion", PushHelper.getSdkVersion(context, 5));
                    intent.putExtra("extra", "");
                    intent.putExtra("errCode", 0);
                    PushHelper.dispatchEvent(context, "onReceiveRegister", intent);
                } else {
                    if (TH.sDebug)
                        Logger2.log("HONORPush getPushToken connect fail");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                if (TH.sDebug)
                    Logger2.log("HONORPush getPushToken connect onFailure errorString:" + errorString);
                reportRegisterFail(context, errorCode);
            }
        });
    }

    private String loadManifestForHonor(Context context) {
        String appId = null;
        try {
            ApplicationInfo applicationInfo = getHostApplicationInfo(context);
            // If the manifest has no meta-data bundle, metaData is null and the exception this
            // causes is caught, so the method returns null. The id is only used in the debug log
            // line above.
            String value = applicationInfo.metaData.getString("com.hihonor.push.app_id");
            if (!TextUtils.isEmpty(value)) {
                appId = value;
                if (appId.contains("appid=")) {
                    // Drops the first six characters, which is the length of "appid="; for example
                    // "appid=10086" becomes "10086".
                    appId = appId.substring(6);
                }
            }
        } catch (Exception e) {
            int debugLevel = ErrorCodes.DEBUG;
        }
        return appId;
    }

    public ApplicationInfo getHostApplicationInfo(Context context)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
    }

    /**
     * Builds the failure form of the register event, with an empty token and the given error code.
     * Unlike the success intent, it has no sdkVersion or extra extras.
     */
    public void reportRegisterFail(Context context, int errorCode) {
        Intent intent = new Intent();
        intent.putExtra("type", 5);
        intent.putExtra("token", "");
        intent.putExtra("errCode", errorCode);
        PushHelper.dispatchEvent(context, "onReceiveRegister", intent);
    }
}
