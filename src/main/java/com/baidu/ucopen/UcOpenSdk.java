/*
 * Static entry points that hand every call to the UcManager singleton, so all SDK state (context,
 * config, environment, tokens, storage flag) lives in that one shared object. initUcSdk passes the
 * context and config to the manager and then calls HH.init with the app ID and key below. The
 * remaining methods read or change the same manager: identifiers and IP, environment and API base,
 * login start, token lookup by ucid, logout and validity checks.
 */
package com.baidu.ucopen;

import app.uc.UcManager;
import app.sdk.util.SdkLogger;

import android.app.Activity;
import android.content.Context;

import com.baidu.puying.ac.HH;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.i.BdUcObjectCallBack;

public class UcOpenSdk {
    /**
     * APP_ID and APP_KEY are passed to HH.init during initUcSdk.
     */
    public final static String APP_ID="YOUR_APP_ID";

    public final static String APP_KEY="YOUR_APP_KEY";

    /**
     * 设置是否开启debug log
     */
    public static void setPrintLog(boolean open){
        SdkLogger.debugEnabled = open;
    }



    public static void initUcSdk(Context context, UCConfig config){
        // With a null context, initUcSdk only logs, so neither UcManager nor HH is initialized.
        if(context == null){
            SdkLogger.log("context不能为null ！！！");
            return;
        }

        UcManager.getInstance().init(context, config);

        // Any Throwable from HH.init is printed and swallowed, so UcManager stays initialized even
        // when that step fails.
        try {
            HH.init(context, APP_ID, APP_KEY);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The argument is written straight into UcManager's public localStorageEnabled field.
     */
    public static void setIsSaveDbByMuiltiProcess(boolean localStorageEnabled) {
        UcManager.getInstance().localStorageEnabled = localStorageEnabled;
    }

    /**
     * 获取appId
     */
    public static int getAppId() {
        return UcManager.getInstance().getAppId();
    }

    public static String getClientIp() {
        return UcManager.getInstance().getIpAddress();
    }

    public static int getClientId() {
        return UcManager.getInstance().getClientId();
    }

    public static void setConfig(UCConfig config){
        UcManager.getInstance().setConfig(config);
    }

    public static void setENV(ENV env) {
       // A null api is passed on, leaving the API choice to UcManager.setEnv.
       setENV(env,null);
    }

    public static void setENV(ENV env,String api) {
        UcManager.getInstance().setEnv(env, api);
    }


    public static void loadLoginUrl(Activity activity, int requestCode) {
        UcManager.getInstance().startLogin(activity, requestCode);
    }

    public static String getUcToken(long ucid){
        return UcManager.getInstance().getToken(ucid);
    }

    public static void logout(long ucid, BdUcObjectCallBack<CommonResponse> bdUcObjectCallBack) {
        UcManager.getInstance().logout(ucid,bdUcObjectCallBack);
    }


    public static void checkValidate(long ucid, BdCheckValidateCallBack bdCheckValidateCallBack) {
        UcManager.getInstance().checkValidate(ucid, bdCheckValidateCallBack);
    }


}
