/*
 * Serializable bundle of a person name, a person number, an account id, a token and an int code,
 * so Java serialization can write the whole bundle as one object. It declares no serialVersionUID,
 * so the JVM computes one from the class shape. Adding or removing a field changes that id, and
 * older serialized forms then fail to deserialize.
 */
package com.baidu.bce.moudel.main.entity;

import java.io.Serializable;

public class LivenessParam implements Serializable {
    private String personName;
    private String personNumber;
    private String accountId;
    private String token;
    /**
     * Primitive int, so an unset code reads 0.
     */
    private int code;

    public String getAccountId() {
        return accountId;
    }

    public int getCode() {
        return code;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public String getToken() {
        return token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
