package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountRealNameResult;

/** Stand-in for the passport SDK's real-name (face verify) callback; called on the main thread. */
public abstract class AccountRealNameCallback {

    public abstract void onFinish(AccountRealNameResult result);
}
