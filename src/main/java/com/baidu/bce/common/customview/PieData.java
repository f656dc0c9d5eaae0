/*
 * A mutable record for one pie slice. The caller sets its name, value and color. BcePieView fills
 * in the percentage ratio and the integer start and sweep angles, in degrees clockwise from 3
 * o'clock, each time setPieData runs.
 */
package com.baidu.bce.common.customview;

import android.graphics.Color;

public class PieData {
    private int color;              //饼图中每块扇形的颜色
    private String name;        //每一块的描述文字
    private float ratio;        //每一块占的比例
    private int startAngel;     //每一块的起始角度
    private int sweepAngel;     //每一块的经过角度，即顺时针经过多少的角度
    private float value;        //每一块的数据

    /**
     * A slice built without arguments is gray, has zero angles and ratio, and has a null name and
     * a value of 0.
     */
    public PieData() {
        this.ratio = 0f;
        this.color = Color.GRAY;
        this.startAngel = 0;
        this.sweepAngel = 0;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public float getRatio() {
        return ratio;
    }

    public int getStartAngel() {
        return startAngel;
    }

    public int getSweepAngel() {
        return sweepAngel;
    }

    public float getValue() {
        return value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setStartAngel(int startAngel) {
        this.startAngel = startAngel;
    }

    public void setSweepAngel(int sweepAngel) {
        this.sweepAngel = sweepAngel;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Chaining to the no-argument constructor applies the zero defaults before name, value and
     * color are set.
     */
    public PieData(String name, float value, int color) {
        this();
        this.name = name;
        this.value = value;
        this.color = color;
    }
}
