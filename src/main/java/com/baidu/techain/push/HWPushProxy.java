/*
 * Gets an HMS push token synchronously and reports the result as an onReceiveRegister event with
 * type 0. init calls connect, which reads the HMS app id from the host manifest and asks
 * HmsInstanceId for a token with the default messaging scope. It then dispatches either the token
 * or the status code of the ApiException.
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
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

public class HWPushProxy {

    // --- 单例持有者（懒加载、线程安全） ---
    public static HWPushProxy getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final HWPushProxy instance = new HWPushProxy();
    }

    private HWPushProxy() {}

    /**
     * 初始化HMS推送
     */
    public void init(final Context context) {
        connect(context);
    }

    /**
     * 向HMS核心服务注册
     */
    private void connect(final Context context) {
        if (TH.sDebug)
            Logger2.log("HMS connect begin");
        String token;
        try {
            // getToken returns the token directly, so this call blocks the thread that called init
            // until HMS answers.
            token = getToken(context);
            // An empty token dispatches nothing here. HWPushMsgService.onNewToken sends the same
            // event shape when HMS delivers a token to that service.
            if (!TextUtils.isEmpty(token)) {
                if (TH.sDebug)
                    Logger2.log("HMS connect success");
                Intent intent = new Intent();
                intent.putExtra("type", 0);
                intent.putExtra("token", token);
                intent.putExtra("sdkVersion", PushHelper.getSdkVersion(context, 0));
                intent.putExtra("extra", "");
                intent.putExtra("errCode", 0);
                PushHelper.dispatchEvent(context, "onReceiveRegister", intent);
            }
        } catch (ApiException e) {
            if (TH.sDebug)
                Logger2.log("HMS connect exceptions " + e.getStatusCode());
            // Only ApiException is caught. Its failure intent carries an empty token and the HMS
            // status code, and other runtime exceptions propagate to the caller of init.
            Intent intent = new Intent();
            intent.putExtra("type", 0);
            intent.putExtra("token", "");
            intent.putExtra("sdkVersion", PushHelper.getSdkVersion(context, 0));
            intent.putExtra("extra", "");
            intent.putExtra("errCode", e.getStatusCode());
            PushHelper.dispatchEvent(context, "onReceiveRegister", intent);
            int debugLevel = ErrorCodes.DEBUG;
        }
    }

    /**
     * 获取令牌
     */
    private String getToken(final Context context) throws ApiException {
        String appIdFromHw = loadManifestForHuawei(context);
        // If the manifest has no app id entry, the resulting null is passed to HMS unchanged.
        String token = HmsInstanceId.getInstance(context).getToken(appIdFromHw, HmsMessaging.DEFAULT_TOKEN_SCOPE);
        return token;
    }

    private String loadManifestForHuawei(Context context){
        String appId = null;
        try{
            ApplicationInfo applicationInfo = getHostApplicationInfo(context);
            // A missing meta-data bundle makes this throw, and the catch below then leaves appId
            // null.
            String value = applicationInfo.metaData.getString("com.huawei.hms.client.appid");
            if (!TextUtils.isEmpty(value)) {
                appId = value;
                if (appId.contains("appid=")) {
                    // Handles the prefix the same way as the HONOR proxy: a value such as
                    // "appid=10086" is reduced to "10086".
                    appId = appId.substring(6);
                }
            }
        }catch (Exception e){
            int debugLevel = ErrorCodes.DEBUG;
        }
        return appId;
    }

    public ApplicationInfo getHostApplicationInfo(Context context)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
    }

}
