/*
 * Holds a charge person id and a source string, set together by the only constructor and
 * changeable later through setters.
 */
package com.baidu.bce.moudel.record.entity;

public class RecognitionInitiateRequest {

    /**
     * The first argument is chargePersonUuid and the second is source, the reverse of the field
     * order below.
     */
    public RecognitionInitiateRequest(String chargePersonUuid, String source) {
        this.source = source;
        this.chargePersonUuid = chargePersonUuid;
    }

    private String source;
    private String chargePersonUuid;

    public String getChargePersonUuid() {
        return chargePersonUuid;
    }

    public String getSource() {
        return source;
    }

    public void setChargePersonUuid(String chargePersonUuid) {
        this.chargePersonUuid = chargePersonUuid;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
