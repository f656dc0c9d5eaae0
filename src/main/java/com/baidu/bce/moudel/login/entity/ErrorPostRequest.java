/*
 * Holds the fields of one login error report and fills in the device details when it is built. The
 * constructor sets device to "Android-" plus the app version name. It reads the device id from
 * SpUtil under "bce-device-id"; when that is empty it asks SystemInfoUtil for an id and stores it,
 * so later instances reuse the same value. setValues fills the five per-error fields in one call,
 * and clearValues resets them to empty strings, leaving device and deviceId untouched so one
 * instance can be refilled for the next report.
 */
package com.baidu.bce.moudel.login.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

public class ErrorPostRequest {
    String bduss;
    String device;
    String deviceId;
    String errorMsg;
    String loginType;
    String passportId;
    String requestId;

    public ErrorPostRequest(Context context) {
        this.device = "Android-" + AppUtil.getVersionName();
        // The stored id is tried first; the system lookup and the write-back run only when nothing
        // non-empty was stored.
        String storedDeviceId = SpUtil.getString("bce-device-id");
        this.deviceId = storedDeviceId;
        if (TextUtils.isEmpty(storedDeviceId)) {
            String deviceId = SystemInfoUtil.getDeviceId(context);
            this.deviceId = deviceId;
            SpUtil.putString("bce-device-id", deviceId);
        }
    }

    /**
     * Sets the fields to empty strings rather than null, so getters return "" after a report has
     * been sent.
     */
    public void clearValues() {
        this.requestId = "";
        this.errorMsg = "";
        this.passportId = "";
        this.bduss = "";
        this.loginType = "";
    }

    public String getBduss() {
        return this.bduss;
    }

    public String getDevice() {
        return this.device;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getPassportId() {
        return this.passportId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Parameter order matters because all five are Strings: requestId, errorMsg, passportId,
     * bduss, loginType.
     */
    public void setValues(String requestId, String errorMsg, String passportId, String bduss, String loginType) {
        this.requestId = requestId;
        this.errorMsg = errorMsg;
        this.passportId = passportId;
        this.bduss = bduss;
        this.loginType = loginType;
    }
}
