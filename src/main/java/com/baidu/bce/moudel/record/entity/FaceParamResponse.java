/*
 * Holds five string values behind plain getters and setters, with no checks and no derived state.
 * The class declares no constructor, so Java supplies the no-argument one and each field stays
 * null until its setter runs. Callers that read these values must therefore allow for null.
 */
package com.baidu.bce.moudel.record.entity;

public class FaceParamResponse {
    private String chargePersonUuid;
    private String authLogUuid;
    private String certificateNumber;
    private String name;
    private String verifyToken;

    public String getAuthLogUuid() {
        return authLogUuid;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getChargePersonUuid() {
        return chargePersonUuid;
    }

    public String getName() {
        return name;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setAuthLogUuid(String authLogUuid) {
        this.authLogUuid = authLogUuid;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setChargePersonUuid(String chargePersonUuid) {
        this.chargePersonUuid = chargePersonUuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
