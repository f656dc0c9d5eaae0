/*
 * Read-only holder of consumption totals for one account, with every amount kept as float. It has
 * getters but no setters or constructor arguments, so any value other than a Java default can only
 * be filled in by reflection.
 */
package com.baidu.bce.moudel.financial.entity;

public class ConsumeDetailResponse {
    /**
     * Every amount is a primitive float, so a value never filled in reads as 0.0 rather than null,
     * and precision ends near seven significant digits: 123456789.12 stored as a float becomes
     * 123456792.0.
     */
    private float cash;
    private float cashEquivalentCouponPrice;
    private float catalogPrice;
    private float couponPrice;
    private float creditCost;
    private float creditRefund;
    private float creditRefundDeduct;
    private float debt;
    private float deductCash;
    private float deductCashEquivalentCouponPrice;
    private float deductCatalogPrice;
    private float deductCouponPrice;
    private float deductCreditCost;
    private float deductDiscountCouponPrice;
    private float deductDiscountPrice;
    private float deductRebate;
    private float discountCouponPrice;
    private float discountPrice;
    private float financePrice;
    private float noPaidPrice;
    private float originPrice;
    private float promotionPrice;
    private float rebate;
    private float specialDeductPrice;
    private float sysGold;
    private float unConfirmPrice;
    /**
     * Stays null when no account id was filled in, unlike the numeric fields, which fall back to
     * zero.
     */
    private String accountId;//财务账号ID

    //是否有出账特殊扣费
    private boolean hasSpecialDeduct;

    public String getAccountId() {
        return accountId;
    }

    /**
     * Each getter returns a primitive copy, so callers cannot change this object through the
     * returned value.
     */
    public float getCash() {
        return cash;
    }

    public float getCashEquivalentCouponPrice() {
        return cashEquivalentCouponPrice;
    }

    public float getCatalogPrice() {
        return catalogPrice;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public float getCreditCost() {
        return creditCost;
    }

    public float getCreditRefund() {
        return creditRefund;
    }

    public float getCreditRefundDeduct() {
        return creditRefundDeduct;
    }

    public float getDebt() {
        return debt;
    }

    public float getDeductCash() {
        return deductCash;
    }

    public float getDeductCashEquivalentCouponPrice() {
        return deductCashEquivalentCouponPrice;
    }

    public float getDeductCatalogPrice() {
        return deductCatalogPrice;
    }

    public float getDeductCouponPrice() {
        return deductCouponPrice;
    }

    public float getDeductCreditCost() {
        return deductCreditCost;
    }

    public float getDeductDiscountCouponPrice() {
        return deductDiscountCouponPrice;
    }

    public float getDeductDiscountPrice() {
        return deductDiscountPrice;
    }

    public float getDeductRebate() {
        return deductRebate;
    }

    public float getDiscountCouponPrice() {
        return discountCouponPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public float getFinancePrice() {
        return financePrice;
    }

    public float getNoPaidPrice() {
        return noPaidPrice;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public float getPromotionPrice() {
        return promotionPrice;
    }

    public float getRebate() {
        return rebate;
    }

    public float getSpecialDeductPrice() {
        return specialDeductPrice;
    }

    public float getSysGold() {
        return sysGold;
    }

    public float getUnConfirmPrice() {
        return unConfirmPrice;
    }

    /**
     * The is-prefixed getter follows the bean rule for primitive booleans, which gives a property
     * named hasSpecialDeduct.
     */
    public boolean isHasSpecialDeduct() {
        return hasSpecialDeduct;
    }
}
