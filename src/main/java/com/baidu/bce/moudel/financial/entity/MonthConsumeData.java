/*
 * Mutable chart point. One constructor sets date and price; the other leaves date null and price 0
 * for the setters to fill.
 */
package com.baidu.bce.moudel.financial.entity;

/**
 * One month of the consumption chart: "yyyy-M" and the month's total.
 */
public class MonthConsumeData {
    private String date;
    private float price;

    public MonthConsumeData() {
    }

    public MonthConsumeData(String date, float price) {
        this.date = date;
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
