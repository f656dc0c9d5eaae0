/*
 * Helpers for JavaScript bridge handlers: they parse incoming JSON or answer the JS callback with
 * an error, and they build and serialize the success, error, config and client-info response
 * beans. Status 0 means success, 1001 empty input, 1002 unparseable input and 1005 a missing
 * context. Every respond method does nothing when the callback is null. The parse helpers return
 * null only after they have already replied, so a caller should simply return.
 */
package app.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.js.BaseToJSBean;
import com.baidu.ucopen.bean.js.ClientInfo2JS;
import com.baidu.ucopen.bean.js.Genericity2JS;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.uc.UcManager;

/**
 * Shared bridge response builders and JSON helpers for JavaScript interactions.
 */
public class JsBridgeResponses {
    /**
     * Empty input gives 1001 and malformed text gives 1002, e.g. "" yields 1001 and "{" yields
     * 1002. A RuntimeException thrown by fastjson is caught here, so bad input never reaches the
     * caller as an exception.
     */
    public static JSONObject parseJsonOrFail(String json, CallBackFunction callBackFunction) {
        if (TextUtils.isEmpty(json)) {
            respondError(callBackFunction, 1001, "数据为空");
            return null;
        }
        JSONObject result;
        try {
            result = JSON.parseObject(json);
        } catch (RuntimeException e) {
            result = null;
        }
        if (result == null) {
            respondError(callBackFunction, 1002, "数据格式异常");
            return null;
        }
        return result;
    }

    /**
     * The context is only checked for null; the config itself comes from the UcManager singleton.
     */
    public static Genericity2JS<UCConfig> buildConfigResponse(Context context) {
        Genericity2JS<UCConfig> response = new Genericity2JS<>();
        if (context == null) {
            response.status = 1005;
            response.msg = "系统异常";
            return response;
        }
        response.status = 0;
        response.msg = "成功";
        response.data = UcManager.getInstance().getConfig();
        return response;
    }

    public static <T> T parseBean(String json, Class<T> clazz, CallBackFunction callBackFunction) {
        if (TextUtils.isEmpty(json)) {
            respondError(callBackFunction, 1001, "数据为空");
            return null;
        }
        // JsonCodec.fromJson swallows parse exceptions and returns null, which the check below
        // reports as 1002.
        T tp = JsonCodec.fromJson(json, clazz);
        if (tp == null) {
            respondError(callBackFunction, 1002, "数据格式异常");
            return null;
        }
        return tp;
    }

    public static void respondSuccess(CallBackFunction callBackFunction) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(JsonCodec.toJson(BaseToJSBean.create()));
        }
    }

    public static void respondError(CallBackFunction callBackFunction, int status, String msg) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(JsonCodec.toJson(BaseToJSBean.create(status, msg)));
        }
    }

    /**
     * Sends the provided bridge response object back to JavaScript as JSON.
     */
    public static void respond(CallBackFunction callBackFunction, BaseToJSBean bean) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(JsonCodec.toJson(bean));
        }
    }

    /**
     * App id and client id are turned into strings here; the fields match the parameters the auth
     * requests send.
     */
    public static ClientInfo2JS buildClientInfoResponse(Context context) {
        ClientInfo2JS response = new ClientInfo2JS();
        if (context == null) {
            response.status = 1005;
            response.msg = "系统异常";
            return response;
        }
        response.status = 0;
        response.msg = "成功";
        response.data = new ClientInfo2JS.Data();
        response.data.devicecode = SystemInfoUtil.getDeviceId(context);
        response.data.appid = String.valueOf(UcManager.getInstance().getAppId());
        response.data.clientid = String.valueOf(UcManager.getInstance().getClientId());
        response.data.clientip = SystemInfoUtil.getIPAddress(context);
        response.data.os = SystemInfoUtil.getOs();
        return response;
    }
}
