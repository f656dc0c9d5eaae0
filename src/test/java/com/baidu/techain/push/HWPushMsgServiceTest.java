/*
 * Checks that a data message handed to HWPushMsgService comes out as an app-wide broadcast. The
 * test builds the service through Robolectric, calls onMessageReceived directly, then reads the
 * broadcasts recorded on the App's shadow and inspects only the last one.
 */
package com.baidu.techain.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.bce.bootstrap.App;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HWPushMsgServiceTest {

    /** A data message becomes the app's "message received" event, its data map as JSON. */
    @Test
    public void dataMessageIsSentAsJson() throws Exception {
        HWPushMsgService service = Robolectric.setupService(HWPushMsgService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), "m1"));

        List<Intent> sent = shadowOf(App.getApp()).getBroadcastIntents();
        // Takes the newest broadcast because other broadcasts may already be recorded on the same
        // application. With none recorded, get(-1) throws and the test errors instead of failing
        // an assertion.
        Intent event = sent.get(sent.size() - 1);
        assertEquals("com.baidu.techain.push.action.PUSH_EVENT", event.getAction());
        // The default of -1 makes a missing event_type fail the check rather than pass by chance.
        assertEquals(3, event.getIntExtra("event_type", -1));
        // content must be a JSON string; if it is absent or not JSON, this line throws.
        JSONObject msg = new JSONObject(event.getStringExtra("content"));
        assertEquals("v", msg.getJSONObject("dataofmap").getString("k"));
        assertEquals("m1", msg.getString("messageid"));
    }
}
