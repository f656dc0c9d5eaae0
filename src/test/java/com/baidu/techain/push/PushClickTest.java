/*
 * Drives a notification click in through each entry point and checks which screen the app opens: a
 * Huawei click reaches HWPushActivity through a deep link, and a MiPush click reaches
 * MIUIPushReceiver's click callback. In both cases the params JSON holds a type and a content that
 * is itself a JSON string. After each entry the main looper is idled, so work queued during the
 * click runs first. Only then is the started activity taken from the App shadow.
 */
package com.baidu.techain.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.ui.MessageDetailActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    /** A clicked promotion notification: HMS trampoline, push event, BceReceiver, the web page. */
    @Test
    public void notificationClickOpensThePromotionPage() {
        // content is JSON nested as a string inside params, which is why the escapes are doubled.
        String params = "{\"type\":\"promotion\",\"content\":\"{\\\"url\\\":\\\"https://cloud.example/act\\\"}\"}";
        // The params travel in the hw_param query parameter, encoded with Uri.encode so that
        // quotes and braces survive inside the URI.
        Intent click = new Intent(App.getApp(), HWPushActivity.class)
                .setData(Uri.parse("bcepush://open?hw_param=" + Uri.encode(params)));
        // setup() moves the activity through create, start and resume, so its onCreate logic runs
        // here.
        ActivityController<HWPushActivity> trampoline = Robolectric.buildActivity(HWPushActivity.class, click).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Passes only if the activity itself called finish().
        assertTrue(trampoline.get().isFinishing());
        // Removes and returns the oldest activity start not yet read. If there is none it is null,
        // and the next line throws.
        Intent opened = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://cloud.example/act", opened.getStringExtra("url"));
    }

    /** A clicked station-letter message (MiPush): push event, BceReceiver, the letter's detail. */
    @Test
    public void messageClickOpensTheLetter() {
        String params = "{\"type\":\"message\",\"content\":\"{\\\"id\\\":\\\"L1\\\",\\\"title\\\":\\\"Renewal\\\"}\"}";
        new MIUIPushReceiver().onNotificationMessageClicked(App.getApp(), new MiPushMessage("m1", params));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The letter arrives as a Serializable extra under detail; any other type makes this cast
        // throw.
        Letter letter = (Letter) opened.getSerializableExtra("detail");
        assertEquals("L1", letter.getId());
        assertEquals("Renewal", letter.getTitle());
    }
}
