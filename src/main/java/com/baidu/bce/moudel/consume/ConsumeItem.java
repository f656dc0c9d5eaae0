/*
 * Immutable breakdown row. The colour is an int for the chart, and price is a boxed Float that the
 * constructor accepts as null, so callers that unbox it must check for null.
 */
package com.baidu.bce.moudel.consume;

/**
 * One row of the consumption breakdown: the chart colour, the product and its amount.
 */
public class ConsumeItem {
    private int color;
    private String name;
    private Float price;

    public ConsumeItem(int color, String name, Float price) {
        this.color = color;
        this.name = name;
        this.price = price;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }
}
