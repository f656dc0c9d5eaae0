/*
 * Pairs a user id with a list of BCEProduct entries. Both are plain fields with no validation, so
 * either may be null.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class ConsoleProductInfo {
    private List<BCEProduct> products;
    private String userId;

    public List<BCEProduct> getProducts() {
        return products;
    }

    public String getUserId() {
        return userId;
    }

    public void setProducts(List<BCEProduct> products) {
        this.products = products;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
