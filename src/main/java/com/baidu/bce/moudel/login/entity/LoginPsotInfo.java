/*
 * Holds the fields of a login report (request id, error message, passport id, bduss and login
 * type), plus a device string and a device id fixed at construction. The constructor reads the
 * device id from shared preferences; when it is absent, it fetches one from SystemInfoUtil and
 * stores it, so every later instance reuses the same id. clearValues resets only the five
 * per-login fields and leaves the device fields for the next report.
 */
package com.baidu.bce.moudel.login.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

public class LoginPsotInfo {
    /**
     * Fields start as empty strings, so the getters return "" rather than null until a value is
     * set.
     */
    String requestId = "";
    String errorMsg = "";
    String passportId = "";
    String device = "";
    String bduss = "";
    String loginType = "";
    String deviceId = "";


    public LoginPsotInfo(Context context) {
        // The device string is "Android-" followed by the app's version name; for example, version
        // 1.2.0 gives "Android-1.2.0".
        device = "Android-" + AppUtil.getVersionName();
        deviceId = SpUtil.getString("bce-device-id");
        // An empty or missing stored value counts as absent, so a new id is fetched and saved.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SystemInfoUtil.getDeviceId(context);
            SpUtil.putString("bce-device-id", deviceId);
        }
    }

    public void clearValues() {
        this.requestId = "";
        this.errorMsg = "";
        this.passportId = "";
        this.bduss = "";
        this.loginType = "";

    }

    public void setValues(String requestId, String errorMsg, String passportId,
                          String bduss, String loginType) {
        this.requestId = requestId;
        this.errorMsg = errorMsg;
        this.passportId = passportId;
        this.bduss = bduss;
        this.loginType = loginType;
    }

    /**
     * Copies only the request id and the message from a failure; passport id, bduss and login type
     * keep their current values.
     */
    public void setValues(LoginFaildInfo loginFaildInfo){
        this.requestId = loginFaildInfo.getRequestId();
        this.errorMsg = loginFaildInfo.getMessage();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPassportId() {
        return passportId;
    }

    public String getBduss() {
        return bduss;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
