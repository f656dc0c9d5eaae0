/*
 * A thin singleton wrapper over MiPushClient for registering, unregistering, requesting the
 * registration id, and setting an alias or user account. Registration results are delivered to
 * MIUIPushReceiver.onReceiveRegisterResult.
 */
package com.baidu.techain.push;

import android.content.Context;

import com.baidu.techain.ac.TH;
import com.baidu.techain.log.Logger2;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MIUIPushProxy {

    // --- 单例持有者（懒加载、线程安全） ---
    public static MIUIPushProxy getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final MIUIPushProxy instance = new MIUIPushProxy();
    }

    // 此appId和appkey是在小米开放平台注册应用后获得
    public void registerPush(Context mContext, String appId, String appKey) {
        MiPushClient.registerPush(mContext, appId, appKey);
        // The SDK's file logging is turned off right after registration starts.
        Logger.disablePushFileLog(mContext);
        if (TH.sDebug)
            Logger2.log("register MIUI vendor push");
    }

    public void unregisterPush(Context mContext) {
        MiPushClient.unregisterPush(mContext);
    }

    public void getRegId(Context mContext) {
        MiPushClient.getRegId(mContext);
    }

    public void setAlias(Context context, String alias) {
        // The null argument is the SDK's category parameter, so no category is set.
        MiPushClient.setAlias(context, alias, null);
    }

    public void setUserAccount(Context context, String userAccount) {
        MiPushClient.setUserAccount(context, userAccount, null);
    }

}
