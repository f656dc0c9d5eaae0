/*
 * Read-only receiver record of name, mobile, email and status; being Serializable, it can travel
 * in an Intent or Bundle extra.
 */
package com.baidu.bce.moudel.usercenter.entity;

import java.io.Serializable;

/**
 * A message receiver (an IAM user that gets notifications).
 */
public class MessageReceiver implements Serializable {
    private String name;
    private String mobile;
    private String email;
    private String status;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
}
