/*
 * Holds a recent-consumption result as a list of time strings plus two lists of per-period
 * statistics, one for postpaid use and one for prepaid use. The two nested row types carry the
 * same fifteen field names, and each row is tagged with its own mergeTime and serviceType. All
 * amounts are boxed Float, so any of them can be null, and a caller that unboxes one into float
 * without checking gets a NullPointerException.
 */
package com.baidu.bce.moudel.financial.entity;

import java.util.List;

public class RecentConsumeInfoResponse {

    /**
     * Each list field stays null until it is set, so callers must check before iterating.
     */
    private List<String> timestampList;//时间区间
    private List<PostpayStatistics> postpayStats;
    private List<PrepayStatistics> prepayStats;

    public List<PostpayStatistics> getPostpayStats() {
        return postpayStats;
    }

    public List<PrepayStatistics> getPrepayStats() {
        return prepayStats;
    }

    public List<String> getTimestampList() {
        return timestampList;
    }

    /**
     * Stores the list passed in without copying, so later changes the caller makes to it show
     * through getPostpayStats.
     */
    public void setPostpayStats(List<PostpayStatistics> postpayStats) {
        this.postpayStats = postpayStats;
    }

    /**
     * The prepay list is shared in the same way, held by reference rather than copied.
     */
    public void setPrepayStats(List<PrepayStatistics> prepayStats) {
        this.prepayStats = prepayStats;
    }

    /**
     * The timestamp strings are kept as given; nothing here parses them or checks that they line
     * up with the statistics rows.
     */
    public void setTimestampList(List<String> timestampList) {
        this.timestampList = timestampList;
    }

    /**
     * Static nested, so rows are created without an outer RecentConsumeInfoResponse instance, and
     * each row is tagged by its mergeTime and serviceType.
     */
    public static class PostpayStatistics {
        private String mergeTime;//时间戳
        private String serviceType;//服务类型
        /**
         * Boxed so that an absent amount stays null instead of reading as 0.0; a row built with
         * the default constructor has every field null.
         */
        private Float cash;
        private Float couponPrice;//代金券
        private Float credit;//信用额度
        private Float debt;//欠费
        private Float discountCoupon;
        private Float discountPrice;//折扣
        private Float financePrice;
        /**
         * This field and the other uncommented ones pass through their getters and setters
         * unchanged, and nothing in this class derives one amount from another.
         */
        private Float liquidation;
        private Float noPaidPrice;//未支付
        private Float price;//现价
        private Float rebate;//返点
        /**
         * The field and its accessors use the name sysGoldIn, not the sysGold name used in
         * ConsumeDetailResponse and ProductConsume.
         */
        private Float sysGoldIn;//已支付
        private Float unconfirmed;//未确认

        /**
         * Can return null, so float total = row.getCash() throws NullPointerException when cash
         * was never set.
         */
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

        public Float getUnconfirmed() {
            return unconfirmed;
        }

        /**
         * Accepts null, which marks the amount as absent again.
         */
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

        public void setUnconfirmed(Float unconfirmed) {
            this.unconfirmed = unconfirmed;
        }
    }

    /**
     * Static nested like PostpayStatistics, with the same field names and types in a different
     * order, so code written for one row type can be mirrored for the other field by field.
     */
    public static class PrepayStatistics {
        /**
         * Boxed Float like the postpaid amounts, so every amount starts as null and its getter can
         * return null.
         */
        private Float cash;//现金支付
        private Float couponPrice;//代金券抵消金额
        private Float credit;//信用点支付
        private Float debt;//欠费
        private Float discountCoupon;
        private Float discountPrice;//折扣优惠金额
        private Float financePrice;
        private Float liquidation;
        private String mergeTime;//时间戳
        private Float noPaidPrice;//未支付
        private Float price;//目录价
        private Float rebate;//返点
        private String serviceType;//服务类型
        private Float sysGoldIn;//已支付
        private Float unconfirmed;//未确认

        /**
         * Returns the stored Float as it is, null included, so unbox it only after a null check.
         */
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

        /**
         * mergeTime and serviceType are the only String fields in this type, and both also start
         * as null.
         */
        public String getMergeTime() {
            return mergeTime;
        }

        public Float getNoPaidPrice() {
            return noPaidPrice;
        }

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

        public Float getUnconfirmed() {
            return unconfirmed;
        }

        /**
         * Null is accepted here as well and leaves the amount absent.
         */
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

        public void setUnconfirmed(Float unconfirmed) {
            this.unconfirmed = unconfirmed;
        }
    }
}
