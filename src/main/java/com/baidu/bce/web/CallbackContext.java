/*
 * Carries one JavaScript call's callbackId and WebView and reports the outcome back to the page.
 * The success and error variants wrap data in a PluginResult, and sendPluginResult turns it into a
 * Bridge.callback script evaluated in the WebView.
 */
package com.baidu.bce.web;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackContext {

    private String callbackId;
    private WebView webView;

    public CallbackContext(String callbackId, WebView webView) {
        super();
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void error() {
        error("");
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * Posted to the WebView's thread because evaluateJavascript must run on the UI thread, while
     * plugin code may finish on another thread; the script's return value is ignored.
     */
    public void sendPluginResult(PluginResult pluginResult) {
        webView.post(() -> webView.evaluateJavascript(pluginResult.toJavaScript(), null));
    }

    public void success() {
        success("");
    }

    public void error(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
            // The message goes into the error slot, and PluginResult clears result for a failure.
            sendPluginResult(new PluginResult(callbackId, false, "", message));
        } catch (JSONException e) {
            error("返回结果异常");
        }
    }

    public void success(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: success("ok") sends the result {"result":"ok"}, so the page receives
            // Bridge.callback('id', true, '{"result":"ok"}', '').
            jsonObject.put("result", message);
            sendPluginResult(new PluginResult(callbackId, true, jsonObject.toString()));
        } catch (JSONException e) {
            error("返回结果异常");
        }
    }

    public void success(JSONObject message) {
        // The object is sent as it is, without the result wrapper that success(String) adds.
        sendPluginResult(new PluginResult(callbackId, true, message.toString()));
    }

}
