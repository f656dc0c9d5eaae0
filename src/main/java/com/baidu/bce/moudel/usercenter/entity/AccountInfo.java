/*
 * Holds an account's id and name behind getters only, with no setters.
 */
package com.baidu.bce.moudel.usercenter.entity;

/**
 * The signed-in account.
 */
public class AccountInfo {
    private String accountId;
    private String name;

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }
}
