/*
 * Flat holder for a qualification status: identifying strings such as the corporation number,
 * name, type and status, an exemption status and time, and six pass flags. The flags are split
 * into overall, enterprise and personal, each with a prime and a senior level. Values come in only
 * through setters and go out unchanged through getters. Nothing here derives one flag from
 * another, so primePassFlag is not computed from the enterprise or personal flags.
 */
package com.baidu.bce.moudel.main.entity;

public class QualifyStatusInfo {
    //企业
    private String corporationNum;
    /**
     * This is a primitive boolean, so an instance whose setter was never called reports false, the
     * same as an explicit false.
     */
    private boolean enterprisePrimePassFlag;
    private boolean enterpriseSeniorPassFlag;
    private String exemptStatus;
    /**
     * Kept as a plain string with no parsing or format check, so any date or format handling
     * belongs to the caller.
     */
    private String exemptTime;
    private String name;
    //个人
    private boolean personalPrimePassFlag;
    private boolean personalSeniorPassFlag;
    //通过初级
    private boolean primePassFlag;
    /**
     * Free-form string with no link enforced to the other fields: a qualifyType value does not
     * select which pass flags apply.
     */
    private String qualifyType;
    //通过高级
    private boolean seniorPassFlag;
    private String status;

    public String getCorporationNum() {
        return corporationNum;
    }

    public String getExemptStatus() {
        return exemptStatus;
    }

    public String getExemptTime() {
        return exemptTime;
    }

    public String getName() {
        return name;
    }

    public String getQualifyType() {
        return qualifyType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isEnterprisePrimePassFlag() {
        return enterprisePrimePassFlag;
    }

    public boolean isEnterpriseSeniorPassFlag() {
        return enterpriseSeniorPassFlag;
    }

    public boolean isPersonalPrimePassFlag() {
        return personalPrimePassFlag;
    }

    public boolean isPersonalSeniorPassFlag() {
        return personalSeniorPassFlag;
    }

    public boolean isPrimePassFlag() {
        return primePassFlag;
    }

    public boolean isSeniorPassFlag() {
        return seniorPassFlag;
    }

    public void setCorporationNum(String corporationNum) {
        this.corporationNum = corporationNum;
    }

    public void setEnterprisePrimePassFlag(boolean enterprisePrimePassFlag) {
        this.enterprisePrimePassFlag = enterprisePrimePassFlag;
    }

    public void setEnterpriseSeniorPassFlag(boolean enterpriseSeniorPassFlag) {
        this.enterpriseSeniorPassFlag = enterpriseSeniorPassFlag;
    }

    public void setExemptStatus(String exemptStatus) {
        this.exemptStatus = exemptStatus;
    }

    public void setExemptTime(String exemptTime) {
        this.exemptTime = exemptTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalPrimePassFlag(boolean personalPrimePassFlag) {
        this.personalPrimePassFlag = personalPrimePassFlag;
    }

    public void setPersonalSeniorPassFlag(boolean personalSeniorPassFlag) {
        this.personalSeniorPassFlag = personalSeniorPassFlag;
    }

    public void setPrimePassFlag(boolean primePassFlag) {
        this.primePassFlag = primePassFlag;
    }

    public void setQualifyType(String qualifyType) {
        this.qualifyType = qualifyType;
    }

    public void setSeniorPassFlag(boolean seniorPassFlag) {
        this.seniorPassFlag = seniorPassFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
