package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the passport SDK's stoken result: product (tpl) name to stoken. */
public class GetTplStokenResult extends SapiResult {

    public Map<String, String> tplStokenMap = new HashMap<>();

    public GetTplStokenResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
