/*
 * Exposed to page JavaScript as a JavascriptInterface object; exec forwards each plugin call to
 * the WebActivity, passing actionArgs before callbackId.
 */
package com.baidu.bce.web;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public class Bridge {
    private WebActivity webActivity;

    public Bridge(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    /**
     * @param service    插件服务名
     * @param action     需要执行的方法
     * @param callbackId 回调ID
     * @param actionArgs 方法的参数
     */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String actionArgs) throws JSONException, IllegalAccessException {
        // Calls arrive on a WebView background thread; without an activity the request is dropped
        // and no callback reaches the page.
        if (webActivity != null) {
            webActivity.execute(service, action, actionArgs, callbackId);
        }
    }
}
