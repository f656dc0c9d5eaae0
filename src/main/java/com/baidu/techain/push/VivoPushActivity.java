/*
 * Activity launched by a notification click. It takes everything after "vivo_params" and its
 * separator in the launch URI and forwards it as an onNotificationClicked event of type 3, then
 * finishes. As in MZPushActivity, dispatch happens only when the first PushHelper.getCheckInfo
 * value is empty or isCheckPassed accepts the values, and any exception is swallowed before
 * finish.
 */
package com.baidu.techain.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.techain.ac.TH;
import com.baidu.techain.util.PushHelper;
import com.baidu.techain.log.Logger2;

public class VivoPushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String[] asInfo = PushHelper.getCheckInfo(this);
            if (TextUtils.isEmpty(asInfo[0]) || PushHelper.isCheckPassed(this, asInfo)){
                Intent tIntent = getIntent();
                if (tIntent != null) {
                    Uri uri = tIntent.getData();
                    if (uri != null) {
                        String tMsgUri = uri.toString();
                        // Example: for a URI ending in "?vivo_params={"k":1}", adding 12 to the
                        // key's first index skips the key and "=", leaving tParams as {"k":1}. A
                        // URI that ends exactly at the key makes substring throw, which the catch
                        // below absorbs.
                        if (tMsgUri.contains("vivo_params")) {
                            // skip the key and the separator that follows it
                            String tParams = tMsgUri.substring(tMsgUri.indexOf("vivo_params") + 11 + 1);
                            if (!TextUtils.isEmpty(tParams)) {
                                if (TH.sDebug) {
                                    Logger2.log("VivoPushActivity onNotificationClicked");
                                }
                                Intent tIntentNew = new Intent();
                                tIntentNew.putExtra("content", tParams);
                                tIntentNew.putExtra("type", 3);
                                // Unlike MZPushActivity, this passes the activity itself rather
                                // than its application context as the dispatch context.
                                PushHelper.dispatchEvent(VivoPushActivity.this,
                                        "onNotificationClicked", tIntentNew);
                            }
                        }
                    }
                }
            }

        } catch (Throwable t) {}
        finish();
    }
}
