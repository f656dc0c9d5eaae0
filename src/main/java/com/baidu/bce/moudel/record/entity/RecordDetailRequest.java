/*
 * Carries a record id and two primitive boolean flags whose field defaults apply whenever their
 * setters are not called.
 */
package com.baidu.bce.moudel.record.entity;

public class RecordDetailRequest {
    private String id;
    /**
     * 是否带有省份掩码
     */
    private boolean withMask = false;
    /**
     * 省份编号去重重要字段 该字段：true 代表去重，false代表不去重
     */
    private boolean ifFilterDuplicateAccountId = true;

    public String getId() {
        return id;
    }

    /**
     * Returns true unless the setter changed it, since the field starts true.
     */
    public boolean isIfFilterDuplicateAccountId() {
        return ifFilterDuplicateAccountId;
    }

    /**
     * Returns false unless setWithMask(true) was called.
     */
    public boolean isWithMask() {
        return withMask;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfFilterDuplicateAccountId(boolean ifFilterDuplicateAccountId) {
        this.ifFilterDuplicateAccountId = ifFilterDuplicateAccountId;
    }

    public void setWithMask(boolean withMask) {
        this.withMask = withMask;
    }
}
