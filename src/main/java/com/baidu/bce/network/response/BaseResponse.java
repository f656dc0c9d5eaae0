/*
 * Envelope shared by answers; when the JSON lacks a field, success keeps its default false and
 * message stays null, so callers should check both.
 */
package com.baidu.bce.network.response;

/**
 * The envelope every console answer shares: {"success": bool, "message": {"global": ..., "redirect": ...}}.
 */
public class BaseResponse {
    private boolean success;
    private Message message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
