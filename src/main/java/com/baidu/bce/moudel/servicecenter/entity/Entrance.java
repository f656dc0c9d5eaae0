/*
 * Immutable label and url pair for one service-center entry, set once by the constructor.
 */
package com.baidu.bce.moudel.servicecenter.entity;

/**
 * A service-center entry: its label and the page it opens.
 */
public class Entrance {
    private String name;
    private String url;

    public Entrance(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
