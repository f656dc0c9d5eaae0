/*
 * Carries the data for a qualification confirmation call: record and website ids, a flag exempting
 * the person in charge from the face check, a file string and a callback key. RecordModel.confirm
 * passes the object unchanged to the network API.
 */
package com.baidu.bce.moudel.record.model;

public class QualifyConfirmRequest {

    private String id;
    private String websiteId;
    /**
     * Defaults to false when the setter is never called, so the exemption is off unless a caller
     * sets it.
     */
    private boolean chargePersonFaceCheckExempt;
    private String file;
    private String callBackKey;

    public String getCallBackKey() {
        return callBackKey;
    }

    public String getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public boolean isChargePersonFaceCheckExempt() {
        return chargePersonFaceCheckExempt;
    }

    public void setCallBackKey(String callBackKey) {
        this.callBackKey = callBackKey;
    }

    public void setChargePersonFaceCheckExempt(boolean chargePersonFaceCheckExempt) {
        this.chargePersonFaceCheckExempt = chargePersonFaceCheckExempt;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }
}
