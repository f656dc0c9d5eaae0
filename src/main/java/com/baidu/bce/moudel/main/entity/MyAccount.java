/*
 * Serializable snapshot of an account's money and counts. Balances and debt are double. Credits,
 * the alarm value, discount and the order and instance counts are int. A boolean switches the
 * balance alarm. Every field is a primitive, so anything absent reads 0 or false rather than null.
 */
package com.baidu.bce.moudel.main.entity;

import java.io.Serializable;

public class MyAccount implements Serializable {

    private double cashBalance;                 // 现金余额
    private double couponBalance;               // 代金券余额
    private double rebateBalance;               // 返点余额
    private double depositBalance;              // 保证金余额
    /**
     * int rather than double like the balances, so fractional credit amounts cannot be held.
     */
    private int accountCredits;             // 信用额度
    /**
     * Also int, so it holds whole numbers only; for example 100 can be stored but 100.5 cannot.
     */
    private int alarmValue;
    private double debt;                        // 欠费金额
    private int unPurchaseOrderCount;           // 待支付订单个数
    /**
     * Stored as a bare int with no scale stated; nothing in this class converts it into a rate.
     */
    private int discount;                       // 折扣
    private int expiredInstanceCount;           // 欠费停用实例个数
    /**
     * The field is named isBalanceAlarm while the accessors are isBalanceAlarm() and
     * setBalanceAlarm(). Bean-style tools derive the property name balanceAlarm from them, whereas
     * field-based serializers use the field name isBalanceAlarm.
     */
    private boolean isBalanceAlarm;             // 是否开启余额提醒

    public int getAccountCredits() {
        return accountCredits;
    }

    public int getAlarmValue() {
        return alarmValue;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public double getCouponBalance() {
        return couponBalance;
    }

    public double getDebt() {
        return debt;
    }

    public double getDepositBalance() {
        return depositBalance;
    }

    public int getDiscount() {
        return discount;
    }

    public int getExpiredInstanceCount() {
        return expiredInstanceCount;
    }

    public double getRebateBalance() {
        return rebateBalance;
    }

    public int getUnPurchaseOrderCount() {
        return unPurchaseOrderCount;
    }

    public boolean isBalanceAlarm() {
        return isBalanceAlarm;
    }

    public void setAccountCredits(int accountCredits) {
        this.accountCredits = accountCredits;
    }

    public void setAlarmValue(int alarmValue) {
        this.alarmValue = alarmValue;
    }

    /**
     * The parameter drops the is prefix; the assignment has no this qualifier because the names
     * differ.
     */
    public void setBalanceAlarm(boolean balanceAlarm) {
        isBalanceAlarm = balanceAlarm;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public void setCouponBalance(double couponBalance) {
        this.couponBalance = couponBalance;
    }

    public void setDebt(double debt) {
        this.debt = debt;
    }

    public void setDepositBalance(double depositBalance) {
        this.depositBalance = depositBalance;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setExpiredInstanceCount(int expiredInstanceCount) {
        this.expiredInstanceCount = expiredInstanceCount;
    }

    public void setRebateBalance(double rebateBalance) {
        this.rebateBalance = rebateBalance;
    }

    public void setUnPurchaseOrderCount(int unPurchaseOrderCount) {
        this.unPurchaseOrderCount = unPurchaseOrderCount;
    }

}
