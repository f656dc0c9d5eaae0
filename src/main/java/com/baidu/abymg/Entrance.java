/*
 * Static entry point that gates an Android device-token and request-signing service behind one
 * shared init flag, a persisted on/off switch and environment checks. init or initInner check the
 * device and the key, then a background thread runs initSync and a first getToken. sign, decrypt,
 * secRequest and getTokenWithoutReport also run initSync lazily while the flag is still 0. A token
 * is built from values stored in the ymg_vars preferences: the native layer derives a fresh nonce,
 * which is saved back before the token is made from it. When a step fails, the result falls back
 * to DeviceUtils.buildToken with a distinct code for that step.
 */
package com.baidu.abymg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.baidu.abymg.nativeutil.NativeUtil;
import com.baidu.abymg.types.RespResult;
import com.baidu.abymg.types.Response;

import app.net.HttpClient;
import h.b.TokenStore;
import app.device.DeviceInfoCollector;
import app.device.DeviceUtils;
import app.config.ApiConfig;
import app.config.EnvChecker;

import java.util.ArrayList;
import java.util.Map;

public class Entrance{

    /**
     * Init state read by every static method: 0 means not attempted, 1 means initSync succeeded,
     * -1 means a check failed. The lazy checks in sign, decrypt, secRequest and
     * getTokenWithoutReport call initSync only while it is 0, so after a -1 they take their
     * fallback paths.
     */
    private static int initFlag = 0;

    /**
     * Assigned before the key check, so a rejected key is still stored here.
     */
    private static String appKey = "";

    /** @noinspection unused*/
    private Entrance() {

    }

    /***
     * <p>入口初始化</p>
     * <p>通过appKey来验证行方的合法性</p>
     * <p>返回1表示初始化成功，返回-1表示初始化失败</p>
     * @param context 安卓环境上下文实例
     * @param appKeyExt 商户key
     */
    public static int init(Context context, String appKeyExt) {
        try {
            // 判断支持包括32位和64位的, 排除CPU架构为模拟器和MIPS架构的手机
            ArrayList<String> notSupportAbi = new ArrayList<String>() {{
                this.add("x86");
                this.add("x86_64");
                this.add("MIPS");
                this.add("MIPS64");
            }};
            // Rejects the device if any ABI it reports is on the list: a device reporting
            // arm64-v8a and armeabi-v7a passes, while one that also reports x86 fails. Each
            // rejection sets the flag to -1.
            for (String abi : Build.SUPPORTED_ABIS) {
                if (notSupportAbi.contains(abi)) {
                    initFlag = -1;
                    return -1;
                }
            }
            if (Build.VERSION.SDK_INT < 22) {
                initFlag = -1;
                return -1;
            }

            appKey = appKeyExt;
            // check ak
            if (!"YOUR_APP_KEY".equals(appKey)){
                if (ApiConfig.debug) {
                    Log.d("Init", "AK is not match.");
                }
                initFlag = -1;
                return -1;
            }
            // Initialization and the first token run on a new thread after a five second sleep, so
            // init returns 1 at once. The flag stays 0 until that thread, or an earlier sign,
            // decrypt or secRequest call, runs initSync. Exceptions in the thread are dropped, and
            // an interrupt during the sleep skips both steps.
            Thread thread = new Thread(() -> {
                try {
                    // 延迟5秒后初始化并获取一次token
                    Thread.sleep(5000);
                    initSync(context);
                    getToken(context);
                } catch (Exception e1) {
                }
            });
            thread.start();
            return 1;
        } catch (Exception e) {
            // An exception during the checks returns -1 without touching the flag.
            return -1;
        }
    }

    /**
     * 读取额外配置后调用init(Context context, String appKeyExt)
     */
    public static int initInner(Context context, String appKeyExt, Map extraParams) {
        // Each option is applied only when present and is converted through toString. A
        // non-numeric degradeTime, postTime or degradeCount throws NumberFormatException out of
        // this method before init runs, and options applied before it stay set. A null map throws
        // NullPointerException.
        Object riskURL;
        if ((riskURL = extraParams.get("riskURL")) != null) {
            ApiConfig.riskURL = riskURL.toString();
        }
        Object debug;
        if ((debug = extraParams.get("debug")) != null) {
            ApiConfig.debug = Boolean.parseBoolean(debug.toString());
        }
        Object degradeTime;
        if ((degradeTime = extraParams.get("degradeTime")) != null) {
            ApiConfig.degradeTime = Integer.parseInt(degradeTime.toString());
        }
        Object postTime;
        if ((postTime = extraParams.get("postTime")) != null) {
            ApiConfig.postTime = Integer.parseInt(postTime.toString());
        }
        Object degradeCount;
        if ((degradeCount = extraParams.get("degradeCount")) != null) {
            ApiConfig.degradeCount = Integer.parseInt(degradeCount.toString());
        }
        // ApiConfig is changed before init, so the options stay in effect even when init returns
        // -1.
        return init(context, appKeyExt);
    }

    /**
     * 生命周期方法，空实现
     */
    public static void onDestroy() {

    }

    /**
     * 恢复getToken()的正常功能
     */
    public static void enable(Context context) {
        // Every reader treats a missing sw as 1, so this restores the default behaviour.
        SharedPreferences preferences = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sw", 1);
        editor.apply();
    }

    /**
     * 停止getToken()的正常功能
     */
    public static void disable(Context context) {
        // With sw at 0, sign and getTokenWithoutReport return the 1002 fallback and decrypt fails.
        // secRequest sends its request unsigned, and an initSync that has not yet run sets the
        // flag to -1.
        SharedPreferences preferences = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sw", 0);
        editor.apply();
    }

    /**
     * 设置外界的id
     * @param type id类型
     * @param id 外界的id
     */
    public static void setID(String type, String id) {
        DeviceInfoCollector.ids.put(type, id);
    }

    /**
     * 获取abtk加密串
     * @param context 安卓环境上下文实例
     * @return 返回设备串信息 abtk
     */
    public static String getToken(Context context) {
        return sign(context, "");
    }

    /**
     * abtk获取方法
     * @param context 安卓环境上下文实例
     * @return abtk字符串
     */
    public static String sign(Context context, String abszKey) {

        // sync init
        if (initFlag == 0) {
            // Lazy init for callers that arrive before the background thread. initSync is
            // synchronized, so concurrent first calls run it one at a time.
            initSync(context);
        }
        if (initFlag == -1) {
            return DeviceUtils.buildToken(context, "1001");
        }

        try {
            // 开关
            SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
            // The switch is read on every call, so disable takes effect on the next call.
            if (sp_tags.getInt("sw", 1) != 1) {
                return DeviceUtils.buildToken(context, "1002");
            }
            // 各种检测
            if (EnvChecker.isRiskDetected(context)) {
                return DeviceUtils.buildToken(context, "1003");
            }

            // abtk产生过程
            SharedPreferences sp_vars = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE);
            // Inputs for the native layer; a value that was never stored arrives as an empty
            // string.
            String i = sp_vars.getString("i", "");
            String b = sp_vars.getString("b", "");
            String r = sp_vars.getString("r", "");
            String f = sp_vars.getString("f", "");
            String n = sp_vars.getString("n", "");

            if (ApiConfig.debug) {
                Log.d("Sign", "i: " + i);
                Log.d("Sign", "b: " + b);
                Log.d("Sign", "r: " + r);
                Log.d("Sign", "f: " + f);
                Log.d("Sign", "n: " + n);
            }

            // The new nonce is derived from the stored n and saved back below, so each call chains
            // from the previous one. Without the save, the next call would start again from the
            // old value.
            String nn = NativeUtil.genOrUpdateNonce(context, abszKey, i, b, r, f, n);

            if (ApiConfig.debug) {
                Log.d("Sign", "nn: " + nn);
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE).edit(); // Edit 是一个接口
            editor.putString("n", nn);
            editor.apply(); // apply是异步，commit是同步
            // 这里nn的值写入到内存优先于下面的调用
            String abtk = NativeUtil.genAbtk(context, i, b, r, f, nn);
            if (ApiConfig.debug) {
                Log.d("Sign", "abtk: " + abtk);
            }
            // The native layer's two error codes and an empty result (code 1006) are not returned
            // as tokens; buildToken wraps them instead.
            if ("1004".equals(abtk) || "1005".equals(abtk)) {
                // 1004和1005是native的两个异常报错码
                abtk = DeviceUtils.buildToken(context, abtk);
            }
            if ("".equals(abtk)) {
                abtk = DeviceUtils.buildToken(context, "1006");
            }
            // This report is the only difference from getTokenWithoutReport.
            TokenStore.report(context, abtk);
            return abtk;
        } catch (Exception e) {
            return DeviceUtils.buildToken(context, "1007");
        }
    }

    /**
     * 解密方法
     * @param context 安卓环境上下文实例
     * @param resp 原始的返回包
     * @return 解密之后的数据包
     */
    public static RespResult decrypt(Context context, byte[] resp) {
        // Every failure path returns this object unchanged: success false and an empty array.
        RespResult result = new RespResult(false, new byte[0]);
        if (initFlag == 0) {
            initSync(context);
        }
        if (initFlag == -1) {
            return result;
        }
        // 开关
        SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
        // Unlike in sign, the switch and risk checks here sit outside the try, so an exception
        // from them reaches the caller.
        if (sp_tags.getInt("sw", 1) != 1) {
            return result;
        }
        // 各种检测
        if (EnvChecker.isRiskDetected(context)) {
            return result;
        }
        try {
            byte[] decryptResp = NativeUtil.decryptBody(context, resp);
            // An empty decrypted body is reported the same way as the other failures.
            if (decryptResp.length == 0) {
                return result;
            } else {
                result.setSuccess(true);
                result.setResp(decryptResp);
                return result;
            }
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Runs the switch, environment and native-library checks in that order and stops at the first
     * failure with -1; only when all pass is the flag set to 1. The early return makes repeat
     * calls cheap after success.
     */
    private static synchronized void initSync(Context context) {
        if (initFlag == 1) {
            return;
        }
        try {
            // 开关
            SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
            if (sp_tags.getInt("sw", 1) != 1) {
                initFlag = -1;
                return;
            }
            // 各种检测
            if (EnvChecker.isEnvUnsupported(context)) {
                initFlag = -1;
                return;
            }
            if (NativeUtil.initNativeLib(context) != 1) {
                initFlag = -1;
                return;
            }
            initFlag = 1;
        } catch (Throwable e) {
            // The native library may be missing: an UnsatisfiedLinkError is no Exception.
            initFlag = -1;
        }
    }

    public static Response secRequest(Context context, String method, String url, Map<String, String> headers, String jsonSendBody, String CONTENT_TYPE, boolean ifRetry) {
        if (initFlag == 0) {
            initSync(context);
        }

        // Unlike sign, failed checks do not stop the call. They only turn signing off, and the
        // request is still sent.
        boolean ifSign = true;
        if (initFlag == -1) {
            ifSign = false;
        }

        // 各种检测
        if (EnvChecker.isRiskDetected(context)) {
            ifSign = false;
        }

        // 开关
        SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
        if (sp_tags.getInt("sw", 1) != 1) {
            ifSign = false;
        }

        Response response = null;

        try {
            HttpClient httpClient = new HttpClient();

            response = httpClient.request(context, method, url, headers, jsonSendBody, CONTENT_TYPE, ifSign);
            // 已签名、结果检查未命中且允许重试时，以不签名方式再请求一次
            boolean ifResultError = DeviceUtils.handleResponse(context, response);

            // A signed request whose handleResponse result is false, with ifRetry set, is sent
            // once more unsigned, and that second response is the one returned. Any exception
            // returns null.
            if (ifSign && (!ifResultError) && ifRetry) {
                response = httpClient.request(context, method, url, headers, jsonSendBody, CONTENT_TYPE, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * Same steps and fallback codes as sign with an empty abszKey, but without TokenStore.report;
     * it still advances the stored nonce. SharedInstance.sign calls it for its second token.
     */
    public static String getTokenWithoutReport(Context context) {
        if (initFlag == 0) {
            initSync(context);
        }
        if (initFlag == -1) {
            return DeviceUtils.buildToken(context, "1001");
        }
        try {
            SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
            if (sp_tags.getInt("sw", 1) != 1) {
                return DeviceUtils.buildToken(context, "1002");
            }
            // 各种检测
            if (EnvChecker.isRiskDetected(context)) {
                return DeviceUtils.buildToken(context, "1003");
            }

            // abtk产生过程
            SharedPreferences sp_vars = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE);
            String i = sp_vars.getString("i", "");
            String b = sp_vars.getString("b", "");
            String r = sp_vars.getString("r", "");
            String f = sp_vars.getString("f", "");
            String n = sp_vars.getString("n", "");

            if (ApiConfig.debug) {
                Log.d("Sign", "i: " + i);
                Log.d("Sign", "b: " + b);
                Log.d("Sign", "r: " + r);
                Log.d("Sign", "f: " + f);
                Log.d("Sign", "n: " + n);
            }

            String nn = NativeUtil.genOrUpdateNonce(context, "", i, b, r, f, n);

            if (ApiConfig.debug) {
                Log.d("Sign", "nn: " + nn);
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE).edit(); // Edit 是一个接口
            editor.putString("n", nn);
            editor.apply(); // apply是异步，commit是同步

            // 这里nn的值写入到内存优先于下面的调用
            String abtk = NativeUtil.genAbtk(context, i, b, r, f, nn);
            if (ApiConfig.debug) {
                Log.d("Sign", "abtk: " + abtk);
            }
            if ("1004".equals(abtk) || "1005".equals(abtk)) {
                // 1004和1005是native的两个异常报错码
                abtk = DeviceUtils.buildToken(context, abtk);
            }
            if ("".equals(abtk)) {
                abtk = DeviceUtils.buildToken(context, "1006");
            }
            return abtk;
        } catch (Exception e) {
            return DeviceUtils.buildToken(context, "1007");
        }
    }
}
