package com.baidu.bce.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.setting.AboutActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page views and clicks reach the tracking address (the back-end stand-in) once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    @Before
    public void startApp() {
        // Cookies are cleared before initApp so every test starts from the same cookie state.
        CookieUtil.clearAllCookie();
        App.getApp().initApp();
    }

    /** Waits (10 s at most) for the tracking data of the given type and page view id. */
    private JsonObject tracked(String type, String pageViewId) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. Each round first idles the main looper so
        // queued sends can run, then scans every stored entry.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (standIn.server().store) {
                for (JsonElement e : standIn.server().list("tracking")) {
                    // Each stored element is a JSON string rather than an object, so it is parsed
                    // into an object before its fields are compared.
                    JsonObject data = JsonParser.parseString(e.getAsString()).getAsJsonObject();
                    if (type.equals(data.get("type").getAsString())
                            && pageViewId.equals(data.get("pageViewId").getAsString())) {
                        return data;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " of " + pageViewId + " arrived");
    }

    @Test
    public void resumedScreenIsReportedAsPageView() throws InterruptedException {
        // setup() runs create, start and resume, which is when the page view is expected.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        JsonObject view = tracked("page_view", about.pageViewId);
        // pagePath is "App/Android/" followed by the activity's simple class name.
        assertEquals("App/Android/AboutActivity", view.get("pagePath").getAsString());
        assertEquals(App.siteSessionId, view.get("siteSessionId").getAsString());
    }

    @Test
    public void tapOnClickableViewIsReportedAsClick() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View row = about.findViewById(R.id.rl_privacy_protocol);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The tap point is the row's centre in screen coordinates. Dispatching through the decor
        // view sends the event down the window's whole dispatch path, as a real tap would, instead
        // of calling performClick on the row.
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = about.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN at the same point forms a short tap, which the view treats as
        // a click.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        JsonObject click = tracked("behavior", about.pageViewId);
        assertEquals("click", click.get("action").getAsString());
        // The click's name joins the page path and the view's id entry name with an underscore.
        assertEquals("App/Android/AboutActivity_rl_privacy_protocol", click.get("name").getAsString());
        assertTrue(click.get("category").getAsString().startsWith("App/Android/"));
    }
}
