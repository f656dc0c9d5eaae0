/*
 * Carries a balance-alarm switch and its threshold, with the threshold held as a whole-number long
 * so a fractional value cannot be expressed.
 */
package com.baidu.bce.moudel.financial.entity;

public class ModifyAccountAlarmRequest {
    private long alarmValue;//预警值
    private boolean isBalanceAlarm;//是否开启余额预警

    public long getAlarmValue() {
        return alarmValue;
    }

    public boolean isBalanceAlarm() {
        return isBalanceAlarm;
    }

    public void setAlarmValue(long alarmValue) {
        this.alarmValue = alarmValue;
    }

    /**
     * Together with isBalanceAlarm, this setter exposes the bean property balanceAlarm, while the
     * field itself is named isBalanceAlarm.
     */
    public void setBalanceAlarm(boolean balanceAlarm) {
        isBalanceAlarm = balanceAlarm;
    }
}
