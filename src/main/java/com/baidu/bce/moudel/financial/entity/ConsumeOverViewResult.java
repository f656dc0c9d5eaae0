/*
 * Pairs a cash balance with the recent-consumption statistics so that both travel as one result.
 */
package com.baidu.bce.moudel.financial.entity;

public class ConsumeOverViewResult {

    //现金余额
    private double cashBalance;

    private RecentConsumeInfoResponse recentConsumeInfoResponse;

    public double getCashBalance() {
        return cashBalance;
    }

    public RecentConsumeInfoResponse getRecentConsumeInfoResponse() {
        return recentConsumeInfoResponse;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public void setRecentConsumeInfoResponse(RecentConsumeInfoResponse recentConsumeInfoResponse) {
        this.recentConsumeInfoResponse = recentConsumeInfoResponse;
    }
}
