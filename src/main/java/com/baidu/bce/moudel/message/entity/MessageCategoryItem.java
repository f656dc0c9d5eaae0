/*
 * Data holder for one message-center category row: its category key, icon resource, name, its
 * latest letter's time and title, and a sort position. compareTo looks only at order, ascending.
 * Collections.sort therefore puts lower order values first and leaves items with equal order in
 * their existing relative order.
 */
package com.baidu.bce.moudel.message.entity;

import androidx.annotation.NonNull;

public class MessageCategoryItem implements Comparable<MessageCategoryItem> {
    private String category;
    private int iconRes;
    private String latestTime;
    private String latestTitle;
    private String name;
    /**
     * The only field compareTo reads; no other field affects sorting.
     */
    private int order;

    public String getCategory() {
        return category;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public String getLatestTitle() {
        return latestTitle;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(@NonNull MessageCategoryItem o) {
        // Uses comparisons rather than subtraction, which could overflow for extreme values; order
        // 1 against order 3 returns -1.
        if (order < o.getOrder()) {
            return -1;
        } else if (order > o.getOrder()) {
            return 1;
        }
        return 0;
    }
}
