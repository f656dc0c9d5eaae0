/*
 * A short-lived activity opened from an HMS notification click. After an optional package check,
 * it takes the text that follows the hw_param marker in the launch URI and forwards it as an
 * onNotificationClicked event with type 0. It finishes on every path.
 */
package com.baidu.techain.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.common.ErrorCodes;
import com.baidu.techain.log.Logger2;
import com.baidu.techain.util.PushHelper;

/**
 * 处理透传跳转的activity
 */
public class HWPushActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String[] packageInfo = PushHelper.getCheckInfo(this);
            // The check runs only when getCheckInfo returns a non-empty first element. A failed
            // check ends the activity before any event is sent.
            if (!TextUtils.isEmpty(packageInfo[0])) {
                if (!PushHelper.isCheckPassed(this, packageInfo)) {
                    finish();
                    return;
                }
            }
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String schema = uri.toString();
                    if (schema.contains("hw_param")) {
                        String paramStr = schema.substring(schema.indexOf("hw_param") + "hw_param".length() + 1);
                        if (!TextUtils.isEmpty(paramStr)) {
                            if (TH.sDebug)
                                Logger2.log("HWPushActivity onNotificationClicked");
                            final Intent rintent = new Intent();
                            rintent.putExtra("type", 0);
                            rintent.putExtra("content", paramStr);
                            // The application context is used because this activity finishes right
                            // after dispatching.
                            PushHelper.dispatchEvent(getApplicationContext(), "onNotificationClicked", rintent);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            int debugLevel = ErrorCodes.DEBUG;
        }
        finish();
    }
}
