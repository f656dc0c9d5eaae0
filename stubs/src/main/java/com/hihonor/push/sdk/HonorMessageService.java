package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Honor Push's message service (com.hihonor.push.sdk.HonorMessageService): the
 * superclass whose callbacks the Honor push service calls; no such service runs here.
 */
public class HonorMessageService extends Service {

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
