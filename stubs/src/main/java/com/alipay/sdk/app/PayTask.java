package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (payment). No payment can be made here: payV2 answers
 * unpaid (resultStatus 4000, not 9000).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks as the real payment does; answers with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // orderInfo and showPayLoading are never read here, unlike Alipay's payV2, which pays the
        // given order.
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "支付未完成");
        return answer;
    }
}
