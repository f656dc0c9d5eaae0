package com.baidu.bce.moudel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.ui.MessageCenterActivity;
import com.baidu.bce.moudel.message.ui.MessageDetailActivity;
import com.baidu.bce.moudel.message.ui.MessageListActivity;
import com.baidu.bce.network.interceptor.ConfigBaseUrlInterceptor;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The message centre, a category's letters and a letter opened, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private void signIn() {
        CookieManager.getInstance().setCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL,
                "bce-session=" + standIn.server().newSession());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListAndLetterOpenedIsRead() throws Exception {
        signIn();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView categories = center.findViewById(R.id.rv);
        waitFor(() -> categories.getAdapter().getItemCount() == 8);
        // rows in the category order: NOTICE, PRODUCTANDSERVICE, SECURITY_MESSAGE, ACCOUNT, ...
        assertEquals("公告", text(categories.getChildAt(0), R.id.tv_name));
        assertEquals("系统维护通知", text(categories.getChildAt(0), R.id.tv_latest_title));
        assertEquals("暂未收到消息", text(categories.getChildAt(2), R.id.tv_latest_title));
        categories.getChildAt(3).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ACCOUNT", open.getStringExtra(MessageListActivity.CATEGORY));

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        RecyclerView letters = list.findViewById(R.id.rv);
        waitFor(() -> letters.getAdapter().getItemCount() == 1 && letters.getChildCount() == 1);
        View row = letters.getChildAt(0);
        assertEquals("余额不足提醒", text(row, R.id.tv_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.read_flag).getVisibility());
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        waitFor(() -> "READ".equals(storedStatus("L2")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, letters.getChildAt(0).findViewById(R.id.read_flag).getVisibility());

        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("余额不足提醒", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-12-02 11:00", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        // the content is parsed off the UI thread
        waitFor(() -> "您的账户余额低于预警值。".equals(
                ((TextView) shown.findViewById(R.id.tv_content)).getText().toString().trim()));
        assertEquals("L2", ((Letter) detail.getSerializableExtra("detail")).getId());
    }

    /** Pages of 30: pulling up past the end loads the next page, then says there is no more. */
    @Test
    public void letterListLoadsMore() throws Exception {
        signIn();
        synchronized (standIn.server().store) {
            for (int i = 0; i < 34; i++) {
                JsonObject letter = new JsonObject();
                letter.addProperty("id", "N" + i);
                letter.addProperty("category", "NOTICE");
                letter.addProperty("title", "公告 " + i);
                letter.addProperty("content", "<p>内容</p>");
                letter.addProperty("sendTime", "2026-11-01T02:00:00Z");
                letter.addProperty("status", "READ");
                standIn.server().list("letters").add(letter);
            }
        }
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra(MessageListActivity.CATEGORY, "NOTICE");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        RecyclerView letters = list.findViewById(R.id.rv);
        waitFor(() -> letters.getAdapter().getItemCount() == 30);
        pullUp(list.findViewById(R.id.spring_view));
        waitFor(() -> letters.getAdapter().getItemCount() == 35);
        pullUp(list.findViewById(R.id.spring_view));
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(35, letters.getAdapter().getItemCount());
    }

    /** Scrolls the list to its end and drags the footer up past its limit. */
    private static void pullUp(SpringView view) {
        ((RecyclerView) view.findViewById(R.id.rv)).scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        float[] ys = {800, 700, 100, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A list whose requests fail (the stand-in is gone) stays open and stops loading. */
    @Test
    public void networkErrorKeepsTheScreens() throws Exception {
        signIn();
        standIn.server().stop();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Intent open = new Intent(center, MessageListActivity.class).putExtra(MessageListActivity.CATEGORY, "NOTICE");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) center.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(!center.isFinishing() && !list.isFinishing());
    }

    private String storedStatus(String id) {
        ConsoleServer server = standIn.server();
        synchronized (server.store) {
            for (JsonElement e : server.list("letters")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().get("status").getAsString();
                }
            }
        }
        return null;
    }
}
