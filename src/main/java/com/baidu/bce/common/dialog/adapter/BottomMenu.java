/*
 * Holds one row's text and color and offers only getters, so both values are fixed once
 * constructed.
 */
package com.baidu.bce.common.dialog.adapter;

/**
 * One row of a bottom sheet: its text and a color resource id for it.
 */
public class BottomMenu {
    private String name;
    private int color;

    public BottomMenu(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
