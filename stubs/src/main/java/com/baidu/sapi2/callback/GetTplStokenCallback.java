package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

/** Stand-in for the passport SDK's stoken callback; onSuccess/onFailure/onFinish come off the main thread. */
public interface GetTplStokenCallback {

    void onStart();

    void onSuccess(GetTplStokenResult result);

    void onFailure(GetTplStokenResult result);

    void onFinish();
}
