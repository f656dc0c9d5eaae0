/*
 * Read-only news entry: id, title, type code and its display name, image reference and time text,
 * all filled from the reply.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * One news entry of news_list.
 */
public class NewsItem {
    private String newsId;
    private String title;
    private String type;
    private String typeName;
    private String image;
    private String time;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }
}
