/*
 * Describes one selectable payment option for display: a name, a description text, an int resource
 * value and whether the option is currently selected.
 */
package com.baidu.bce.moudel.financial.entity;

public class PayTypeItem {
    private String name;
    private String des;
    private int drawableRes;
    private boolean selected;

    /**
     * Leaves both strings null, drawableRes at 0 and selected false until the setters run.
     */
    public PayTypeItem() {
    }

    /**
     * The last argument, select, becomes the selected flag.
     */
    public PayTypeItem(String name, String des, int drawableRes, boolean select) {
        this.name = name;
        this.des = des;
        this.drawableRes = drawableRes;
        this.selected = select;
    }

    public String getDes() {
        return des;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
