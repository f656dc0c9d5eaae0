/*
 * Per-key wrapper around the same token service, where each cached instance carries an appKey and
 * a service ID parsed from its key string. It keeps its own static init flag and initSync,
 * separate from Entrance's, but shares the ymg_tags switch, the ymg_vars values and the stored
 * nonce with Entrance. sign builds a service-specific token from per-appKey i and b values, then
 * obtains Entrance's app token and reports both together. decrypt, enable, disable, setID and
 * secRequest delegate to Entrance.
 */
package com.baidu.abymg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.baidu.abymg.nativeutil.NativeUtil;
import com.baidu.abymg.types.RespResult;
import com.baidu.abymg.types.Response;

import h.b.SignReporter;
import app.device.DeviceUtils;
import app.config.ApiConfig;
import app.config.EnvChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharedInstance {

    /**
     * Maps the full key string to its instance; it is touched only inside the synchronized
     * getInstance.
     */
    private static HashMap<String, SharedInstance> mInstances = new HashMap<>();

    // 是否已初始化的标志
    private static int initFlag = 0;

    /**
     * Stays empty when the key does not split into exactly two parts, so such an instance reads
     * the keys i_ and b_ and passes an empty appKey to the fallback builders.
     */
    private String appKey = "";
    private short serviceID = 0;

    /**
     * Splits the key on @. "abc@12" gives appKey abc and serviceID 12, while "abc", "a@b@c" and
     * "abc@" give 9999, since split drops the trailing empty part. A second part that is not a
     * number in short range, as in "abc@x" or "abc@40000", throws NumberFormatException out of
     * getInstance, and nothing is cached.
     */
    private SharedInstance(String key) {
        String[] ss = key.split("@");
        if (ss.length != 2) {
            serviceID = 9999;
        } else {
            appKey = ss[0];
            serviceID = Short.parseShort(ss[1]);
        }
    }

    /**
     * The same key string always returns the same instance; strings that differ in any character
     * get separate instances, even with an equal appKey and ID.
     */
    public static synchronized SharedInstance getInstance(String key) {
        if (!mInstances.containsKey(key) || mInstances.get(key) == null) {
            mInstances.put(key, new SharedInstance(key));
        }
        return mInstances.get(key);
    }

    /**
     * Same checks and order as Entrance.initSync, but it sets only this class's flag, so Entrance
     * may still be uninitialized after this succeeds.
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
            initFlag = -1;
        }
    }

    /**
     * abtk获取方法（带 appKey）
     * @param context 安卓环境上下文实例
     * @return abtk字符串
     */
    public String sign(Context context, String abszKey) {
        // sync init
        if (initFlag == 0) {
            initSync(context);
        }
        if (initFlag == -1) {
            return DeviceUtils.buildVarToken(context, "1001", appKey);
        }
        try {
            // 开关
            SharedPreferences sp_tags = context.getSharedPreferences("ymg_tags", Context.MODE_PRIVATE);
            if (sp_tags.getInt("sw", 1) != 1) {
                return DeviceUtils.buildVarToken(context, "1002", appKey);
            }
            // 各种检测
            if (EnvChecker.isRiskDetected(context)) {
                return DeviceUtils.buildVarToken(context, "1003", appKey);
            }

            // abtk产生过程
            String i_key = "i_" + appKey;
            // i and b are stored per appKey in ymg_vars_shared, while r, f and n come from the
            // ymg_vars file that Entrance also uses.
            String i = context.getSharedPreferences("ymg_vars_shared", Context.MODE_PRIVATE).getString(i_key, "");
            String b_key = "b_" + appKey;
            String b = context.getSharedPreferences("ymg_vars_shared", Context.MODE_PRIVATE).getString(b_key, "");

            SharedPreferences ymg_vars = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE);
            String r = ymg_vars.getString("r", "");
            String f = ymg_vars.getString("f", "");
            String n = ymg_vars.getString("n", "");

            if (ApiConfig.debug) {
                Log.d("Sign", "i_shared: " + i);
                Log.d("Sign", "b_shared: " + b);
                Log.d("Sign", "r: " + r);
                Log.d("Sign", "f: " + f);
                Log.d("Sign", "n: " + n);
            }

            // The nonce is Entrance's stored n, so this call and Entrance's token calls advance
            // one shared chain.
            String nn = NativeUtil.genOrUpdateNonce(context, abszKey, i, b, r, f, n);

            if (ApiConfig.debug) {
                Log.d("Sign", "nn: " + nn);
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars", Context.MODE_PRIVATE).edit(); // Edit 是一个接口
            editor.putString("n", nn);
            editor.apply(); // apply是异步，commit是同步

            // Unlike Entrance.sign, the token here also takes this instance's serviceID.
            String abtkSrv = NativeUtil.genAbtkWithServiceID(context, i, b, r, f, nn, serviceID);
            if (ApiConfig.debug) {
                Log.d("Sign", "abtkSrv: " + abtkSrv);
            }
            if ("1004".equals(abtkSrv) || "1005".equals(abtkSrv)) {
                // 1004和1005是native的两个异常报错码
                abtkSrv = DeviceUtils.buildVarToken(context, abtkSrv, appKey);
            }
            if ("".equals(abtkSrv)) {
                abtkSrv = DeviceUtils.buildVarToken(context, "1006", appKey);
            }

            // Entrance checks its own flag and may run its lazy init here. Because apply has
            // already updated the in-memory value, it reads the nonce saved above and advances it
            // again.
            String abtkApp = Entrance.getTokenWithoutReport(context);
            if (ApiConfig.debug) {
                Log.d("Sign", "abtkApp: " + abtkApp);
            }
            // Both tokens are reported together, but only the service token is returned.
            SignReporter.report(context, abtkSrv, abtkApp, appKey);

            return abtkSrv;
        } catch (Exception e) {
            return DeviceUtils.buildVarToken(context, "1007", appKey);
        }
    }

    /**
     * 入口初始化
     * <p>返回1表示初始化已开始，返回-1表示初始化失败，已初始化过时返回当前的初始化标志</p>
     * @param context 安卓环境上下文实例
     */
    public static synchronized int init(Context context) {
        // A later call returns the stored flag without rechecking. The flag stays 0 until the
        // background initSync runs, so a call within those five seconds passes this check and
        // starts another thread.
        if (initFlag != 0) {
            return initFlag;
        }
        try {
            // 判断支持包括32位和64位的, 排除CPU架构为模拟器和MIPS架构的手机
            ArrayList<String> notSupportAbi = new ArrayList<String>() {{
                this.add("x86");
                this.add("x86_64");
                this.add("MIPS");
                this.add("MIPS64");
            }};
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

            // After the delay, this class is initialized first. Entrance.getToken then initializes
            // Entrance's own flag on demand and reports a first app token.
            Thread thread = new Thread(() -> {
                try {
                    // 延迟5秒后初始化并获取一次token
                    Thread.sleep(5000);
                    initSync(context);
                    Entrance.getToken(context);
                } catch (Exception e1) {
                }
            });
            thread.start();
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 读取额外配置后调用init(Context context)
     */
    public static int initInner(Context context, String appKeyExt, Map extraParams) {
        // Same option handling as Entrance.initInner, with the same NumberFormatException for
        // non-numeric values.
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
        return init(context);
    }

    /**
     * 生命周期方法，空实现
     */
    public void onDestroy() {

    }

    public RespResult decrypt(Context context, byte[] resp) {
        // Decryption follows Entrance's flag, not this class's.
        return Entrance.decrypt(context, resp);
    }

    public void enable(Context context) {
        Entrance.enable(context);
    }

    public void disable(Context context) {
        Entrance.disable(context);
    }

    public void setID(String type, String id) {
        Entrance.setID(type, id);
    }

    public String getToken(Context context) {
        // Goes through this instance's sign, so it also reports both tokens.
        return sign(context, "");
    }

    public Response secRequest(Context context, String method, String url, Map<String, String> headers, String jsonSendBody, String CONTENT_TYPE, boolean ifRetry) {
        // Whether the request is signed depends on Entrance's flag and checks, not on this
        // instance's appKey or serviceID.
        return Entrance.secRequest(context, method, url, headers, jsonSendBody, CONTENT_TYPE, ifRetry);
    }
}
