package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.QrLoginResult;
import com.baidu.sapi2.shell.result.WebAuthResult;

/** Stand-in for the passport SDK's QR-code sign-in callback; called on the main thread. */
public abstract class QrLoginCallback {

    public abstract void onFinish(QrLoginResult result);

    public abstract void onLocalLogin(WebAuthResult result);
}
