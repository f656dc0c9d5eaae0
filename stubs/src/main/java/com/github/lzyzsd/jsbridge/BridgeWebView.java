// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView whose page calls native
// handlers registered by name (window.WebViewJavascriptBridge.callHandler(name, data, callback), sent
// through a JavaScript interface to dispatch()).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The page's registerHandler does nothing, so native code cannot call handlers in the page as
     * the library allows.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;function str(d){return typeof d==='string'?d:JSON.stringify(d);}"
            + "var b=window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_cb_'+(++n);cbs[id]=cb;}"
            + "BridgeNative.send(name,data==null?'':str(data),id);},"
            + "send:function(data,cb){b.callHandler('',data,cb);},"
            + "registerHandler:function(){},init:function(){},"
            + "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=b;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "BridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the handler registered under that name with the data; false if there is none. */
    public boolean dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        // An unknown or empty name (the page's send() uses an empty one) returns false and never
        // answers the page; the library routes unnamed messages to its default handler.
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** What the page reaches through window.BridgeNative (called off the UI thread). */
    private final class NativeSide {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            post(() -> dispatch(handlerName, data, response -> {
                if (callbackId != null && !callbackId.isEmpty()) {
                    post(() -> evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response)
                            + ")", null));
                }
            }));
        }
    }
}
