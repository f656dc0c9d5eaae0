/*
 * Bean describing the signed-in user's account profile, delivered by TicketModel.getUserDetail
 * inside a Response. It only stores values through getters and setters. It holds no logic,
 * validation or defaults beyond Java's own: null for the references and false for the two flags.
 * Because it is Serializable, a whole instance can be written out with Java serialization.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes that id, and copies serialized before the change then fail
 * to deserialize.
 */
public class UserInfo implements Serializable {
    private String cname;
    private String company;
    /**
     * This flag and realnameBind default to false when the source omits them, so false cannot be
     * told apart from missing.
     */
    private boolean codeChecked;
    private String displayName;
    private String email;
    private String industry;
    private String loginType;
    private String loginUserId;
    private String mobilePhone;
    private String userId;
    private String userType;
    private boolean realnameBind;

    /**
     * These seven fields are typed Object, so they hold whatever runtime value is assigned, with
     * no checking. If any of them holds a value that is not Serializable, Java serialization of
     * the whole UserInfo fails with NotSerializableException.
     */
    private Object service;
    private Object code;
    private Object address;
    private Object phone;
    private Object industryType;
    private Object business;
    private Object website;

    /**
     * Callers must cast or inspect the returned Object; its concrete type depends on what was set.
     */
    public Object getAddress() {
        return address;
    }

    public Object getBusiness() {
        return business;
    }

    public String getCname() {
        return cname;
    }

    public Object getCode() {
        return code;
    }

    public String getCompany() {
        return company;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIndustry() {
        return industry;
    }

    public Object getIndustryType() {
        return industryType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Object getPhone() {
        return phone;
    }

    public Object getService() {
        return service;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public Object getWebsite() {
        return website;
    }

    /**
     * The two boolean properties use the is-prefix getter form, while every other property uses
     * get.
     */
    public boolean isCodeChecked() {
        return codeChecked;
    }

    public boolean isRealnameBind() {
        return realnameBind;
    }

    /**
     * Each Object setter stores the reference as given, with no copy or type check.
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    public void setBusiness(Object business) {
        this.business = business;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setCodeChecked(boolean codeChecked) {
        this.codeChecked = codeChecked;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryType(Object industryType) {
        this.industryType = industryType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setRealnameBind(boolean realnameBind) {
        this.realnameBind = realnameBind;
    }

    public void setService(Object service) {
        this.service = service;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Setting a non-Serializable value here breaks serialization, as it would for the other
     * untyped fields.
     */
    public void setWebsite(Object website) {
        this.website = website;
    }
}
