/*
 * Activity opened by a notification click that rebuilds the message fields from its launch intent
 * into one JSON object and forwards it to PushHelper.dispatchEvent as an onNotificationClicked
 * event of type 2, then closes itself. Forwarding happens only when the first value from
 * PushHelper.getCheckInfo is empty or PushHelper.isCheckPassed accepts the values.
 */
package com.baidu.techain.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;

import org.json.JSONObject;

public class MZPushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as a missing or malformed "action" extra making new JSONObject throw,
        // is swallowed so that finish still runs and the activity never stays open.
        try {
            String[] asInfo = PushHelper.getCheckInfo(this);
            if (TextUtils.isEmpty(asInfo[0]) || PushHelper.isCheckPassed(this, asInfo)){
                Intent tIntent = getIntent();
                if (tIntent != null) {
                    String tActionStr = tIntent.getStringExtra("action");
                    String tContent = tIntent.getStringExtra("msg_type");
                    String tId = tIntent.getStringExtra("id");
                    String tMsgId = tIntent.getStringExtra("msg_id");
                    JSONObject tJsonObject = new JSONObject();
                    // The action extra must itself be JSON text, because it is nested as an object
                    // rather than stored as a string.
                    tJsonObject.put("action", new JSONObject(tActionStr));
                    tJsonObject.put("msg_id", tMsgId);
                    tJsonObject.put("msg_type", tContent);
                    tJsonObject.put("id", tId);
                    String tActionStr2 = tJsonObject.toString();
                    if (!TextUtils.isEmpty(tActionStr2)) {
                        if (TH.sDebug) {
                            Logger2.log("MZPushActivity onNotificationClicked");
                        }
                        Intent tIntentNew = new Intent();
                        tIntentNew.putExtra("type", 2);
                        tIntentNew.putExtra("content", tActionStr2);
                        PushHelper.dispatchEvent(MZPushActivity.this.getApplicationContext(),
                                "onNotificationClicked", tIntentNew);
                    }
                }
            }
        } catch (Throwable t) {}
        finish();
    }
}
