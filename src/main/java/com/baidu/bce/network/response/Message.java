/*
 * A mutable holder for two strings, global and redirect, with plain getters and setters; both stay
 * null until set.
 */
package com.baidu.bce.network.response;

public class Message {
    private String global;
    private String redirect;

    public String getGlobal() {
        return global;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
