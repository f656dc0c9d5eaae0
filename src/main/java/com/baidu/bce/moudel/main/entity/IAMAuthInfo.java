/*
 * Account identity and password details: the phone and email with a bound flag for each, a
 * password expiry date as a raw String and a password-change url. The bound flags are stored apart
 * from the values. A non-null mobilePhone with phoneBound false can therefore be represented, and
 * nothing here reconciles the two.
 */
package com.baidu.bce.moudel.main.entity;

public class IAMAuthInfo {
    private String mobilePhone;
    private boolean phoneBound;
    private String email;
    private boolean emailBound;
    /**
     * Kept as unparsed text; no date parsing or comparison happens in this class.
     */
    private String passwordExpiredDate;
    private String passModifyUrl;

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPassModifyUrl() {
        return passModifyUrl;
    }

    public String getPasswordExpiredDate() {
        return passwordExpiredDate;
    }

    public boolean isEmailBound() {
        return emailBound;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailBound(boolean emailBound) {
        this.emailBound = emailBound;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassModifyUrl(String passModifyUrl) {
        this.passModifyUrl = passModifyUrl;
    }

    public void setPasswordExpiredDate(String passwordExpiredDate) {
        this.passwordExpiredDate = passwordExpiredDate;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }
}
