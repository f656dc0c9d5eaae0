/*
 * Holds a record id and a pipeline source string as a mutable pair.
 */
package com.baidu.bce.moudel.record.entity;

public class ValidateRecordRequest {

    private String id;
    private String pipelineSource;

    /**
     * Leaves both fields null until setters run; the two-argument constructor below fills both at
     * once.
     */
    public ValidateRecordRequest() {
    }

    public String getId() {
        return id;
    }

    public String getPipelineSource() {
        return pipelineSource;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPipelineSource(String pipelineSource) {
        this.pipelineSource = pipelineSource;
    }

    public ValidateRecordRequest(String id, String pipelineSource) {
        this.id = id;
        this.pipelineSource = pipelineSource;
    }
}
