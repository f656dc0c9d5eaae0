package com.baidu.sapi2;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the passport SDK's account service: stokens for products (tpl) of a session, asked
 * of the passport back end (POST /passport/stoken, form bduss and tpl = comma-joined names; answer
 * {errno, msg, stokens: {tpl: stoken}}). The answer comes on a worker thread.
 */
public class SapiAccountService {

    public void getTplStoken(GetTplStokenCallback callback, String bduss, List<String> tpls) {
        callback.onStart();
        new Thread(() -> {
            GetTplStokenResult result;
            try {
                Map<String, String> form = new HashMap<>();
                form.put("bduss", bduss);
                form.put("tpl", String.join(",", tpls));
                JSONObject answer = PassportServer.post("/passport/stoken", form);
                result = new GetTplStokenResult(answer.optInt("errno", -1), answer.optString("msg"));
                JSONObject stokens = answer.optJSONObject("stokens");
                if (stokens != null) {
                    for (Iterator<String> keys = stokens.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        result.tplStokenMap.put(key, stokens.optString(key));
                    }
                }
            } catch (Exception e) {
                result = new GetTplStokenResult(-1, String.valueOf(e.getMessage()));
            }
            if (result.getResultCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
            callback.onFinish();
        }, "sapi2-stoken").start();
    }
}
