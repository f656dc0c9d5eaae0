/*
 * Singleton wrapper around PushClient that listens for its state changes. registerPush turns push
 * on with this object as the listener. onStateChanged reports the state code, together with the
 * client's current registration ID, as an onReceiveRegister event of type 3. The client is fetched
 * and initialized once in the constructor; an initialization exception goes to ExceptionReporter
 * and the instance is still created.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.report.ExceptionReporter;
import com.baidu.techain.common.ErrorCodes;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VIVOPushProxy implements IPushActionListener {

    private Context mContext;

    private PushClient mPushClient;

    private static volatile VIVOPushProxy sInstance;

    private VIVOPushProxy(Context c) {
        // Unlike OPPOPushProxy, the given Context is kept as passed, and later getInstance calls
        // ignore theirs.
        mContext = c;
        mPushClient = PushClient.getInstance(mContext);
        if (TH.sDebug) {
            Logger2.log("VIVOPushProxy init");
        }
        try {
            mPushClient.initialize();
        } catch (VivoPushException e) {
            ExceptionReporter.report(e);
        }
    }

    public static VIVOPushProxy getInstance(Context c) {
        if (sInstance == null) {
            synchronized (VIVOPushProxy.class) {
                if (sInstance == null) {
                    sInstance = new VIVOPushProxy(c);
                }
            }
        }
        return sInstance;
    }

    public boolean isSupport() {
        if (TH.sDebug) {
            Logger2.log("VIVOPushProxy isSupport:" + mPushClient.isSupport());
        }
        return mPushClient.isSupport();
    }

    @Override
    public void onStateChanged(int i) {
        // getRegId and dispatchEvent both run inside a catch-all, so any failure silently drops
        // the event instead of propagating to the SDK.
        try {
            if (TH.sDebug) {
                Logger2.log("VIVOPushProxy onRegister:" + i);
            }
            Intent tIntent = new Intent();
            tIntent.putExtra("resultCode", i);
            tIntent.putExtra("regestId", mPushClient.getRegId());
            tIntent.putExtra("sdkVersion", PushHelper.getSdkVersion(mContext, 3));
            tIntent.putExtra("type", 3);
            PushHelper.dispatchEvent(mContext, "onReceiveRegister", tIntent);
        } catch (Throwable t) {
            int errorCode = ErrorCodes.DEBUG;
        }
    }

    public void registerPush() {
        mPushClient.turnOnPush(this);
        if (TH.sDebug) {
            Logger2.log("VIVOPushProxy register VIVO vendor push.");
        }

    }

    public void unRegisterPush() {
        // With a null listener this object gets no onStateChanged call, so no event follows
        // unregistration.
        mPushClient.turnOffPush(null);
    }
}
