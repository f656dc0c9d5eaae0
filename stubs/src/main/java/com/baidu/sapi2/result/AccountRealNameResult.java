package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's real-name (face verify) result. */
public class AccountRealNameResult extends SapiResult {

    public boolean seniorRealNameSuc;

    public AccountRealNameResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
