/*
 * Singleton bridge to HeytapPushManager that also acts as its result callback. registerPush hands
 * this object to the SDK, and onRegister turns the response into an onReceiveRegister event of
 * type 4 through PushHelper. The instance keeps the application context from the first getInstance
 * call and initializes the SDK once in its constructor. Errors are only logged, and the other
 * callbacks do nothing.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

public class OPPOPushProxy implements ICallBackResultService, IDataMessageCallBackService {

    private Context mContext;

    private static volatile OPPOPushProxy sInstance;

    /**
     * Keeping the application context instead of the caller's stops the singleton from holding an
     * Activity alive.
     */
    private OPPOPushProxy(Context c) {
        mContext = c.getApplicationContext();
        HeytapPushManager.init(mContext, false);
    }

    /**
     * Double-checked locking on the volatile field takes the lock only while no instance exists;
     * later calls ignore their Context argument.
     */
    public static OPPOPushProxy getInstance(Context c) {
        if (sInstance == null) {
            synchronized (OPPOPushProxy.class) {
                if (sInstance == null) {
                    sInstance = new OPPOPushProxy(c);
                }
            }
        }
        return sInstance;
    }

    public boolean isSupport() {
        return HeytapPushManager.isSupportPush(mContext);
    }

    @Override
    public void onRegister(int responseCode, String s) {
        if (TH.sDebug) {
            Logger2.log("onRegister: " + responseCode);
        }
        Intent tIntent = new Intent();
        // The raw response code is forwarded without interpretation, leaving listeners to decide
        // whether it means success.
        tIntent.putExtra("resultCode", responseCode);
        tIntent.putExtra("regestId", s);
        tIntent.putExtra("sdkVersion", PushHelper.getSdkVersion(mContext, 4));
        tIntent.putExtra("type", 4);
        PushHelper.dispatchEvent(mContext, "onReceiveRegister", tIntent);
    }

    public void registerPush(String appKey, String appSecret) {
        if (TH.sDebug) {
            Logger2.log(" register oppo vendor push.");
        }
        HeytapPushManager.register(mContext, appKey, appSecret, this);
    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }

    @Override
    public void onSetPushTime(int responseCode, String s) {

    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {

    }

    @Override
    public void onError(int errorCode, String s) {
        if (TH.sDebug) {
            Logger2.log("onError code: " + errorCode + "," + "s:" + s);
        }
    }

    public void unRegisterPush() {
        HeytapPushManager.unRegister();
    }
}
