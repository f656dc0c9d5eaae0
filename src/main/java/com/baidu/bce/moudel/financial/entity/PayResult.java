/*
 * Turns the raw string map from a payment call into three named fields, resultStatus, result and
 * memo, each copied from the map key of the same name.
 */
package com.baidu.bce.moudel.financial.entity;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map throws NullPointerException at keySet(). Keys other than the three exact,
     * case-sensitive names are ignored, and a name missing from the map leaves its field null, so
     * a map holding only resultStatus yields a result and memo of null.
     */
    public PayResult(Map<String, String> rawResult) {

        Set<String> key = rawResult.keySet();
        if (key != null) {
            for (String keyIndex : key) {
                if (TextUtils.equals(keyIndex, "resultStatus")) {
                    resultStatus = rawResult.get(keyIndex);
                }
                if (TextUtils.equals(keyIndex, "result")) {
                    result = rawResult.get(keyIndex);
                }
                if (TextUtils.equals(keyIndex, "memo")) {
                    memo = rawResult.get(keyIndex);
                }
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * A null field prints as the text null inside its quotes, for example resultStatus='null'.
     */
    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
