package com.huawei.hms.push;

/** Stand-in for Huawei HMS Push's error (com.huawei.hms.push.BaseException): an error code. */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(int errorCode) {
        super("HMS push error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
