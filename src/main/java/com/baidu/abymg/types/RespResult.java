/*
 * A mutable pair of a success flag and a byte array; the array is stored and returned as given,
 * not copied.
 */
package com.baidu.abymg.types;

/** Outcome of Entrance.decrypt: whether it worked, and the plain body. */
public class RespResult {
    private boolean success;
    private byte[] resp;

    public RespResult(boolean success, byte[] resp) {
        this.success = success;
        this.resp = resp;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getResp() {
        return resp;
    }

    public void setResp(byte[] resp) {
        this.resp = resp;
    }
}
