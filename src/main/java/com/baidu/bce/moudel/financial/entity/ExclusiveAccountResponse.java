/*
 * Tells whether a user qualifies for an exclusive account, together with the exclusive account id
 * and the user id.
 */
package com.baidu.bce.moudel.financial.entity;

public class ExclusiveAccountResponse {
    /**
     * Defaults to false, so an object whose flag was never set reports the user as not qualified.
     */
    private boolean qualified;
    private String exclusiveAccountId;
    private String userId;

    public String getExclusiveAccountId() {
        return exclusiveAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setExclusiveAccountId(String exclusiveAccountId) {
        this.exclusiveAccountId = exclusiveAccountId;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
