/*
 * Grants bridge access exactly to the URLs that its navigation allow list accepts, and returns
 * null otherwise, which leaves the decision to Cordova.
 */
package com.baidu.bce.plugin;

import org.apache.cordova.AllowListPlugin;

/**
 * Cordova's allow list (config.xml), also opening the JavaScript bridge to the remote pages it lets
 * the web view navigate to: Cordova itself opens the bridge only to its own start page, and
 * CordovaWebActivity's pages are the console's remote ones. Registered in config.xml in place of
 * Cordova's own allow list.
 */
public class BridgeAccessPlugin extends AllowListPlugin {

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // Boolean.TRUE.equals also copes with a null navigation answer.
        return Boolean.TRUE.equals(shouldAllowNavigation(url)) ? Boolean.TRUE : null;
    }
}
