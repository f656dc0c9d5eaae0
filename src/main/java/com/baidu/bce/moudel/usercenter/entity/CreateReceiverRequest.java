/*
 * Request body for creating a receiver; the constructor sets name, comment, mobile and email once,
 * and no getter exposes them.
 */
package com.baidu.bce.moudel.usercenter.entity;

/**
 * Body of user/create.
 */
public class CreateReceiverRequest {
    private String name;
    private String comment;
    private String mobile;
    private String email;

    public CreateReceiverRequest(String name, String comment, String mobile, String email) {
        this.name = name;
        this.comment = comment;
        this.mobile = mobile;
        this.email = email;
    }
}
