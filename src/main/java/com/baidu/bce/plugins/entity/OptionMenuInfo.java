/*
 * Plain mutable holder for a page's option menu button. hide defaults to false, so the button
 * shows unless a page asks otherwise. The stored CallbackContext lets a later tap answer the page
 * that set the menu.
 */
package com.baidu.bce.plugins.entity;

import com.baidu.bce.web.CallbackContext;

/**
 * The right-hand menu button a web page asks for (setOptionMenu): its title and color, or an
 * icon, whether it shows, and the page callback that a tap on it answers.
 */
public class OptionMenuInfo {
    private String color;
    private boolean hide;
    private String title;
    private String iconUrl;
    /**
     * Outlives the setOptionMenu call, so the answer can come whenever the user taps.
     */
    private CallbackContext callbackContext;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }
}
