package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (payment). No payment can be made here: payV2 answers
 * unpaid (resultStatus 4000, not 9000). Only a test's own call to {@link #setAnswerForTest} may
 * set another answer, e.g. a paid one.
 */
public class PayTask {

    private static volatile Map<String, String> testAnswer;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks as the real payment does; answers with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        Map<String, String> set = testAnswer;
        if (set != null) {
            answer.putAll(set);
            return answer;
        }
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "支付未完成");
        return answer;
    }

    /** For tests only: the answer every later payV2 gives (null: unpaid again). */
    public static void setAnswerForTest(Map<String, String> answer) {
        testAnswer = answer;
    }
}
