/*
 * Immutable menu row. The icon is a drawable resource id and the two texts are shown as given; all
 * three are set once by the constructor.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * One row of the mine tab's menu: icon resource, title and subtitle.
 */
public class MineMenuItem {
    private int iconRes;
    private String title;
    private String subTitle;

    public MineMenuItem(int iconRes, String title, String subTitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
