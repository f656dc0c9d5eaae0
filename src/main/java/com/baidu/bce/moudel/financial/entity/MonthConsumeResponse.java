/*
 * Combines one month's consumption totals with a list of per-product rows. Because ProductConsume
 * is Comparable, the list can be sorted by original price, highest first.
 */
package com.baidu.bce.moudel.financial.entity;

import java.util.List;

public class MonthConsumeResponse {
    private ConsumeDetailResponse consumeDetailResponse;
    private List<ProductConsume> productConsumeList;

    public ConsumeDetailResponse getConsumeDetailResponse() {
        return consumeDetailResponse;
    }

    public List<ProductConsume> getProductConsumeList() {
        return productConsumeList;
    }

    public void setConsumeDetailResponse(
            ConsumeDetailResponse consumeDetailResponse) {
        this.consumeDetailResponse = consumeDetailResponse;
    }

    /**
     * Keeps the given list itself, so any later change the caller makes to that list shows through
     * this object.
     */
    public void setProductConsumeList(List<ProductConsume> productConsumeList) {
        this.productConsumeList = productConsumeList;
    }
}
