/*
 * Marks one letter as read by wrapping its id in an immutable one-item list.
 */
package com.baidu.bce.moudel.message.entity;

/**
 * Body of letter/read.
 */
public class ReadLetterRequest {
    private java.util.List<String> ids;

    public ReadLetterRequest(String id) {
        this.ids = java.util.Collections.singletonList(id);
    }
}
