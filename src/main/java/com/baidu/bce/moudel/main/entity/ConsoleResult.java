/*
 * Aggregate that holds one console snapshot: account figures (MyAccount), the product list
 * (ConsoleProductInfo), a list of alarm data and a ticket count. Each part is set on its own with
 * no checks. The object-typed parts stay null until they are set.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class ConsoleResult {
    private MyAccount myAccount;
    private ConsoleProductInfo consoleProductInfo;
    private List<AlarmDataResponse> alarmData;
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int ticketsCount;

    public List<AlarmDataResponse> getAlarmData() {
        return alarmData;
    }

    public ConsoleProductInfo getConsoleProductInfo() {
        return consoleProductInfo;
    }

    public MyAccount getMyAccount() {
        return myAccount;
    }

    public int getTicketsCount() {
        return ticketsCount;
    }

    public void setAlarmData(List<AlarmDataResponse> alarmData) {
        this.alarmData = alarmData;
    }

    public void setConsoleProductInfo(ConsoleProductInfo consoleProductInfo) {
        this.consoleProductInfo = consoleProductInfo;
    }

    public void setMyAccount(MyAccount myAccount) {
        this.myAccount = myAccount;
    }

    public void setTicketsCount(int ticketsCount) {
        this.ticketsCount = ticketsCount;
    }
}
