package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in for the passport SDK's sign-in result: 0 on success, -301 when the user cancels, else
 * the back end's error code.
 */
public class WebAuthResult extends SapiResult {

    public WebAuthResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
