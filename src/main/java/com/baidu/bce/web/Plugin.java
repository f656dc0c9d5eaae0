/*
 * Base class for native plugins called from the page. privateInitialize binds the service name and
 * WebActivity before running the two setup hooks. Each call enters through the string overload of
 * execute, which parses the arguments and hands them to the JSONObject overload that subclasses
 * override. Activity launches go back through the owning WebActivity so results can reach
 * onActivityResult.
 */
package com.baidu.bce.web;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Plugin {

    private String serviceName;
    public WebActivity webActivity;

    public void execute(String action, String args, CallbackContext context) throws JSONException {
        // 解析参数
        JSONObject jsonObject = new JSONObject(args);
        // Invalid JSON throws JSONException from the constructor before this point, so overrides
        // only ever receive parsed objects.
        execute(action, jsonObject, context);
    }

    /**
     * The default does nothing, so an action that no subclass handles gets no callback.
     */
    public void execute(String action, JSONObject args, CallbackContext context) {

    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * 不可重写
     */
    public final void privateInitialize(String serviceName, WebActivity webActivity) {
        this.serviceName = serviceName;
        this.webActivity = webActivity;
        // The fields are set first so both hooks can use webActivity and getServiceName;
        // initialize always runs before pluginInitialize.
        initialize(webActivity);
        pluginInitialize();
    }

    public void startActivity(Intent intent) {
        if (webActivity != null) {
            webActivity.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (webActivity != null) {
            // Uses WebActivity's overload, which records this plugin under requestCode so the
            // result can be routed back; without an activity the launch is skipped.
            webActivity.startActivityForResult(this, intent, requestCode);
        }
    }

    /**
     * 这里是你的插件的激活阶段
     */
    protected void pluginInitialize() {
    }

    /**
     * 这里可以使用WebActivity相关
     */
    public void initialize(WebActivity activity) {
    }

    /**
     * By default results are ignored; plugins that launch activities override this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
