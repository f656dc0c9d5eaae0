/*
 * Immutable grid tile. imageId is a drawable resource id and url is the page the tile leads to;
 * all three are set once by the constructor.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * One tile of the home and console tool grids: title, icon resource and target url.
 */
public class CloudFragmetItem {
    private String title;
    private int imageId;
    private String url;

    public CloudFragmetItem(String title, int imageId, String url) {
        this.title = title;
        this.imageId = imageId;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }
}
