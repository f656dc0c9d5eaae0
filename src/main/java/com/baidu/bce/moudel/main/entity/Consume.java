/*
 * Mutable record of one consumption entry. Its amounts are broken down by payment source (cash,
 * coupons, discount coupons, credit, financing, internal funds), alongside debt, unpaid,
 * discounted, liquidation and rebate amounts, a merge time and a service type. Every amount is a
 * boxed Float, so any of them can be null when absent, and the getters return them unconverted.
 */
package com.baidu.bce.moudel.main.entity;

public class Consume {
    /**
     * Boxed Float rather than float, so a missing amount stays null instead of turning into 0.
     */
    private Float price;//消费金额
    private Float couponPrice;//使用代金券金额
    private Float credit;//使用信用额金额
    private Float debt;//欠费金额
    private Float noPaidPrice;//未流转金额
    private Float financePrice;//融资借款金额
    private Float sysGoldIn;//系统内部金
    private Float discountPrice;//折后金额
    /**
     * Kept as a raw String; nothing in this class parses it or checks its format.
     */
    private String mergeTime;//归并时间
    private Float cash;//现金支付金额
    private Float discountCoupon;//使用折扣券金额
    private Float liquidation;//清算金额
    /**
     * Plain String; nothing here links it to the serviceType of BCEProduct.
     */
    private String serviceType;//服务
    private Float rebate;//优惠

    public Float getCash() {
        return cash;
    }

    public Float getCouponPrice() {
        return couponPrice;
    }

    public Float getCredit() {
        return credit;
    }

    public Float getDebt() {
        return debt;
    }

    public Float getDiscountCoupon() {
        return discountCoupon;
    }

    public Float getDiscountPrice() {
        return discountPrice;
    }

    public Float getFinancePrice() {
        return financePrice;
    }

    public Float getLiquidation() {
        return liquidation;
    }

    public String getMergeTime() {
        return mergeTime;
    }

    public Float getNoPaidPrice() {
        return noPaidPrice;
    }

    /**
     * Returns the boxed value as stored; if it is null, auto-unboxing the result into a float
     * primitive throws NullPointerException, so check for null first.
     */
    public Float getPrice() {
        return price;
    }

    public Float getRebate() {
        return rebate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Float getSysGoldIn() {
        return sysGoldIn;
    }

    public void setCash(Float cash) {
        this.cash = cash;
    }

    public void setCouponPrice(Float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCredit(Float credit) {
        this.credit = credit;
    }

    public void setDebt(Float debt) {
        this.debt = debt;
    }

    public void setDiscountCoupon(Float discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFinancePrice(Float financePrice) {
        this.financePrice = financePrice;
    }

    public void setLiquidation(Float liquidation) {
        this.liquidation = liquidation;
    }

    public void setMergeTime(String mergeTime) {
        this.mergeTime = mergeTime;
    }

    public void setNoPaidPrice(Float noPaidPrice) {
        this.noPaidPrice = noPaidPrice;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setRebate(Float rebate) {
        this.rebate = rebate;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSysGoldIn(Float sysGoldIn) {
        this.sysGoldIn = sysGoldIn;
    }
}
