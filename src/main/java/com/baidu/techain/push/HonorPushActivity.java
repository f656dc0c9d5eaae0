/*
 * Handles a launch from a HONOR notification. After an optional package check, it takes the text
 * that follows honor_param in the launch URI and dispatches it as an onNotificationClicked event
 * with type 5. It finishes on every path, including when an exception is caught.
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
 * HONOR MagicUI APP被拉活触发事件
 */
public class HonorPushActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String[] packageInfo = PushHelper.getCheckInfo(this);
            // A non-empty first element of the check info turns the check on. If the check fails,
            // the activity ends without sending anything.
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
                    if (schema.contains("honor_param")) {
                        String paramStr = schema.substring(schema.indexOf("honor_param") + "honor_param".length() + 1);
                        if (!TextUtils.isEmpty(paramStr)) {
                            if (TH.sDebug)
                                Logger2.log("HonorPushActivity onNotificationClicked");
                            final Intent rintent = new Intent();
                            rintent.putExtra("type", 5);
                            rintent.putExtra("content", paramStr);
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
