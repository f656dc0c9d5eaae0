/*
 * Read-only reply carrying the uploaded file's name.
 */
package com.baidu.bce.moudel.qualify.entity;

/**
 * Answer of qualify/upload.
 */
public class UploadIDCardResult {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
