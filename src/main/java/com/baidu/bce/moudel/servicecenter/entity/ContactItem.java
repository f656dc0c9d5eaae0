/*
 * Holds one contact entry: a title, a subtitle, an action string and a phone flag. Fields can be
 * set through the constructor or the setters, and the getters return them unchanged.
 */
package com.baidu.bce.moudel.servicecenter.entity;

public class ContactItem {
    private String title;
    private String subTitle;
    private String action;
    /**
     * Stored apart from action, so callers decide from this flag how to treat the action value.
     */
    private boolean isPhone;

    public ContactItem() {
    }

    public ContactItem(String title, String subTitle, String action, boolean isPhone) {
        this.title = title;
        this.subTitle = subTitle;
        this.action = action;
        this.isPhone = isPhone;
    }

    public String getAction() {
        return action;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
