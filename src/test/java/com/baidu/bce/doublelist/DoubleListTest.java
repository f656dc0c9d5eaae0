package com.baidu.bce.doublelist;

import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy double list: what the app collected is reported for signed-in passport users. */
@RunWith(RobolectricTestRunner.class)
public class DoubleListTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), and idles the main looper each round so
     * posted callbacks run. The list is fetched only once, so the loop ends early only if the
     * server adds to that same array.
     */
    private JsonArray collections() throws InterruptedException {
        JsonArray list = standIn.server().list("collections");
        for (int i = 0; i < 250 && list.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    @Test
    public void passportUserReportsWhatWasCollected() throws Exception {
        App.isLogin = true;
        CookieUtil.setCookie(CONSOLE, "bce-login-type=PASSPORT");
        // init supplies the uid and cuid that the report must echo back: 42 and "cuid-1", checked
        // below.
        DoubleList.init(42L, "cuid-1");
        DoubleList.postDoubleListInfo(DoubleList.TYPE_PHOTO);
        JsonArray reports = collections();
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals(42L, report.get("uid").getAsLong());
        assertEquals("cuid-1", report.get("cuid").getAsString());
        assertEquals("photo", report.get("type").getAsString());
    }

    @Test
    public void cloudAccountUserReportsNothing() throws Exception {
        App.isLogin = true;
        CookieUtil.setCookie(CONSOLE, "bce-login-type=UC");
        DoubleList.postDoubleListInfo(DoubleList.TYPE_SEARCH);
        // An absent report cannot be polled for, so the test waits a fixed 300 ms and drains the
        // looper once; a report arriving after that would not be seen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, standIn.server().list("collections").size());
    }
}
