package com.baidu.fsg.api;

import java.util.Map;

/**
 * Stand-in for the face-liveness SDK's (com.baidu.fsg) result callback: a result code (0 on
 * success) and the result map ("result": JSON text with callbackkey and originimage; "retMsg").
 */
public interface RimServiceCallback {

    void onResult(int resultCode, Map<String, String> result);
}
