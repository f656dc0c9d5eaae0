/*
 * Carries the state of a verification setting: an id, three flags for enabled, login-time checks
 * and keep-enabled, and the login type, name and status strings. Each value is only stored and
 * returned. EnabledLoginMfa is not forced to false when enabled is false.
 */
package com.baidu.bce.moudel.main.entity;

public class VerifyStatus {
    /**
     * Plain string identifier with no format or uniqueness check.
     */
    private String id;
    //登录时是否需要验证
    private boolean enabledLoginMfa;
    //是否开启验证
    private boolean enabled;
    //是否记住状态
    private boolean loginMfaKeepEnabled;
    //登录绑定类型
    private String loginMfaType;
    //绑定名
    private String name;
    //当前绑定状态
    private String status;

    public String getId() {
        return id;
    }


    public String getLoginMfaType() {
        return loginMfaType;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The flags are primitive booleans, so any flag never set reads false, the same as an explicit
     * false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabledLoginMfa() {
        return enabledLoginMfa;
    }

    public boolean isLoginMfaKeepEnabled() {
        return loginMfaKeepEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledLoginMfa(boolean enabledLoginMfa) {
        this.enabledLoginMfa = enabledLoginMfa;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginMfaKeepEnabled(boolean loginMfaKeepEnabled) {
        this.loginMfaKeepEnabled = loginMfaKeepEnabled;
    }

    public void setLoginMfaType(String loginMfaType) {
        this.loginMfaType = loginMfaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
