/*
 * Read-only reply: isSuccess tells whether the upload worked, and getResult returns the stored
 * file's reference.
 */
package com.baidu.bce.moudel.record.model;

/**
 * Answer of beian/upload: success and the uploaded file reference.
 */
public class QualifyUploadResult {
    private boolean success;
    private String result;

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }
}
