package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.shell.result.WebAuthResult;

/** Stand-in for the passport SDK's sign-in listener; called on the main thread. */
public abstract class WebAuthListener {

    public abstract void onSuccess(WebAuthResult result);

    public abstract void onFailure(WebAuthResult result);
}
