package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's QR-code sign-in result (a PC sign-in approved from the app). */
public class QrLoginResult extends SapiResult {

    public QrLoginResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
