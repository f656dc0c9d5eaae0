/*
 * Process-wide wrapper for registering and unregistering with PushManager. The JVM initializes
 * SingletonHolder only once, on the first getInstance call, so concurrent first calls get the same
 * instance.
 */
package com.baidu.techain.push;

import android.content.Context;

import com.baidu.techain.ac.TH;
import com.baidu.techain.log.Logger2;
import com.meizu.cloud.pushsdk.PushManager;

public class MZPushProxy {
    public static MZPushProxy getInstance() {
        return SingletonHolder.instance;
    }

    private MZPushProxy() {
    }

    public static class SingletonHolder {
        public static final MZPushProxy instance = new MZPushProxy();
    }

    /**
     * The arguments go straight to PushManager without any checks.
     */
    public void registerPush(Context c, String appId, String appKey) {
        PushManager.register(c, appId, appKey);
        if (TH.sDebug) {
            Logger2.log("register MeiZu vendor push.");
        }
    }

    public void unregisterPush(Context c, String appId, String appKey) {
        PushManager.unRegister(c, appId, appKey);
    }
}
