/*
 * Cordova plugin that takes an Alipay order string from JavaScript, runs the Alipay SDK payment on
 * Cordova's thread pool, shows a toast for the outcome and hands the SDK's resultStatus back to
 * the caller. The success status also records a statistics event. Only the alipay action is
 * handled, and every call returns true.
 */
package com.baidu.bce.plugin;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baidu.bce.bootstrap.App;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.mobstat.StatService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CDVPayment extends CordovaPlugin {

    private static final String ACTION_ALIPAY = "alipay";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case ACTION_ALIPAY:
                if (args != null && args.length() > 0) {
                    // The first argument is the complete order string, passed unchanged to payV2;
                    // if args is null or empty, nothing is called back.
                    final String payParams = args.getString(0);
                    if (!TextUtils.isEmpty(payParams)) {
                        // payV2 blocks until the payment flow ends, so it runs on a pool thread
                        // and every toast is posted back to the UI thread.
                        cordova.getThreadPool().execute(() -> {
                            PayTask alipay = new PayTask(cordova.getActivity());
                            Map<String, String> result = alipay.payV2(payParams, true);
                            if (result != null) {
                                String resultStatus = result.get("resultStatus");
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    //支付成功
                                    cordova.getActivity().runOnUiThread(() ->
                                            ToastUtil.show(cordova.getActivity(), "充值成功"));
                                    StatService.onEvent(App.getApp(), "web_payment", "h5支付成功");
                                } else if (!TextUtils.isEmpty(result.get("memo"))) {
                                    cordova.getActivity().runOnUiThread(() ->
                                            ToastUtil.show(cordova.getContext(), result.get("memo")));
                                } else {
                                    cordova.getActivity().runOnUiThread(() ->
                                            ToastUtil.show(cordova.getActivity(), "充值失败"));
                                }
                                // Every non-null result is reported through success, failures
                                // included, so JavaScript must inspect the status string itself.
                                callbackContext.success(resultStatus);
                            } else {
                                callbackContext.error("支付异常！");
                            }
                        });
                    } else {
                        callbackContext.error("参数为空！");
                    }
                }
            default:
                break;
        }
        return true;
    }
}
