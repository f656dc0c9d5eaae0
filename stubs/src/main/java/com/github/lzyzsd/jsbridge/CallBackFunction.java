// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): the answer channel of one call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
