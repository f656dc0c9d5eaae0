/*
 * Holds one product's consumption figures for a period, with most amounts as float, and orders
 * itself by original price so a list of rows can be sorted highest price first. Only getters are
 * present, so any value other than a default comes in by reflection.
 */
package com.baidu.bce.moudel.financial.entity;

public class ProductConsume implements Comparable<ProductConsume> {

    /**
     * A boxed Float, unlike the other amounts, so it can be null; compareTo relies on this to tell
     * a missing price apart from a zero price.
     */
    private Float originPrice;//原价
    private String serviceType;//服务类型
    private String mergeTime;//时间戳
    /**
     * Primitive floats read as 0.0 when never filled, so a zero here cannot be told apart from an
     * absent value.
     */
    private float cash;//现金支付
    private float cashEquivalentCouponPrice;//与现金等值的代金券抵扣金额
    private float catalogPrice;//应付目录价
    private float couponPrice;//代金券
    private float creditCost;//信用点支付
    private float creditRefund;//信用付退款
    private float creditRefundDeduct;//信用付退款扣除
    private float debt;//欠费
    private float deductCash;//现金优惠券折扣金额
    private float deductCashEquivalentCouponPrice;//与现金等值优惠券抵扣金额
    private float deductCatalogPrice;//应付目录价（应付）
    private float deductCouponPrice;//代金券
    private float deductCreditCost;//信用付
    private float deductDiscountCouponPrice;//折扣卷优惠金额
    private float deductDiscountPrice;//折扣优惠金额
    private float deductRebate;//返点金额
    private float discountCouponPrice;//折扣卷
    private float discountPrice;//折扣
    private float financePrice;
    private float noPaidPrice;//未支付
    private float promotionPrice;
    private float rebate;//返点
    private float specialDeductPrice;//特殊扣费
    private float sysGold;//已支付
    private float unConfirmPrice;//未确认
    private String accountId;//账号id
    /**
     * A boxed Boolean, so getHasSpecialDeduct may return null, and unboxing that straight into a
     * boolean throws NullPointerException.
     */
    private Boolean hasSpecialDeduct;   //特殊扣费，true表示有特殊扣费，false表示无

    // 按原价从高到低排序
    @Override
    public int compareTo(ProductConsume another) {
        if (another != null) {
            // Float.compareTo is used rather than subtraction or ==, so NaN counts as larger than
            // every number and sorts first in this descending order, and -0.0 counts as smaller
            // than 0.0.
            Float mine = getOriginPrice();
            Float theirs = another.getOriginPrice();
            if (mine == null || theirs == null) {
                // Rows without an original price sort after all priced rows.
                return mine == null ? (theirs == null ? 0 : 1) : -1;
            }
            // The arguments are swapped to sort in descending order: with mine at 5.0 and theirs
            // at 8.0 the result is positive, so this row goes after the 8.0 row.
            return theirs.compareTo(mine);
        }
        // A null argument returns 1, which reports this row as the greater of the two.
        return 1;
    }

    public String getAccountId() {
        return accountId;
    }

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

    /**
     * This getter is named with get rather than is because the property type is the wrapper
     * Boolean.
     */
    public Boolean getHasSpecialDeduct() {
        return hasSpecialDeduct;
    }

    public String getMergeTime() {
        return mergeTime;
    }

    public float getNoPaidPrice() {
        return noPaidPrice;
    }

    /**
     * May return null, so callers doing arithmetic must check the value before unboxing it.
     */
    public Float getOriginPrice() {
        return originPrice;
    }

    public float getPromotionPrice() {
        return promotionPrice;
    }

    public float getRebate() {
        return rebate;
    }

    public String getServiceType() {
        return serviceType;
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
}
