/*
 * One selectable tab. type and label are fixed by the constructor, while selected is switched by
 * setSelected.
 */
package com.baidu.bce.moudel.search.entity;

/**
 * A result tab of the search page: its type and label, and whether it is the selected tab.
 */
public class SearchResultType {
    private String type;
    private String des;
    /**
     * Not set by the constructor, so every new tab starts unselected.
     */
    private boolean selected;

    public SearchResultType(String type, String des) {
        this.type = type;
        this.des = des;
    }

    public String getType() {
        return type;
    }

    public String getDes() {
        return des;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
