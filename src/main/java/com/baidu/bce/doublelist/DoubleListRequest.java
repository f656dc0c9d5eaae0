/*
 * Plain data holder for the upload body: user id, device id and record type, set at construction
 * and changeable through setters.
 */
package com.baidu.bce.doublelist;

public class DoubleListRequest {
    private long uid;
    private String cuid;
    private String type;

    public DoubleListRequest(long uid, String cuid, String type) {
        this.uid = uid;
        this.cuid = cuid;
        this.type = type;
    }

    public String getCuid() {
        return cuid;
    }

    public String getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
