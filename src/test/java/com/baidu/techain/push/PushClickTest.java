package com.baidu.techain.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.bce.bootstrap.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    /** A clicked notification: the HMS trampoline sends the "notification opened" push event. */
    @Test
    public void notificationClickSendsTheOpenedEvent() {
        String params = "{\"type\":\"promotion\",\"content\":\"{\\\"url\\\":\\\"https://cloud.example/act\\\"}\"}";
        Intent click = new Intent(App.getApp(), HWPushActivity.class)
                .setData(Uri.parse("bcepush://open?hw_param=" + Uri.encode(params)));
        ActivityController<HWPushActivity> trampoline = Robolectric.buildActivity(HWPushActivity.class, click).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(trampoline.get().isFinishing());
        List<Intent> sent = shadowOf(App.getApp()).getBroadcastIntents();
        Intent event = sent.get(sent.size() - 1);
        assertEquals("com.baidu.techain.push.action.PUSH_EVENT", event.getAction());
        assertEquals(5, event.getIntExtra("event_type", -1));
        assertEquals(params, event.getStringExtra("extra"));
    }
}
