/*
 * Read-only counter pair; value is text, so callers that need a number must parse it.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * One overview counter, e.g. {"item": "alarm", "value": "3"}.
 */
public class AlarmDataResponse {
    private String item;
    private String value;

    public String getItem() {
        return item;
    }

    public String getValue() {
        return value;
    }
}
