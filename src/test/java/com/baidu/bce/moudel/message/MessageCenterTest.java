package com.baidu.bce.moudel.message;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.ui.MessageCenterActivity;
import com.baidu.bce.moudel.message.ui.MessageDetailActivity;
import com.baidu.bce.moudel.message.ui.MessageListActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre, a category's letters and a letter opened, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own
     * ConsoleStandIn and its own store.
     */
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    /**
     * Casts the found view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListAndLetterOpenedIsRead() throws Exception {
        standIn.signIn();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView categories = center.findViewById(R.id.rv);
        // The store as signed in yields eight categories; this waits until the asynchronous load
        // has filled the adapter before rows are read.
        await(() -> categories.getAdapter().getItemCount() == 8);
        // rows in the category order: NOTICE, PRODUCTANDSERVICE, SECURITY_MESSAGE, ACCOUNT, ...
        assertEquals("公告", text(categories.getChildAt(0), R.id.tv_name));
        assertEquals("系统维护通知", text(categories.getChildAt(0), R.id.tv_latest_title));
        // The row at index 2 has no letters, so it shows the placeholder in place of a latest
        // title.
        assertEquals("暂未收到消息", text(categories.getChildAt(2), R.id.tv_latest_title));
        // Nothing is actually launched: the click's Intent is recorded by the shadow and checked
        // for the target class and the ACCOUNT category extra.
        categories.getChildAt(3).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ACCOUNT", open.getStringExtra(MessageListActivity.CATEGORY));

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        RecyclerView letters = list.findViewById(R.id.rv);
        // Both counts are needed because getChildAt(0) below requires the row to be laid out, not
        // just the data to be present.
        await(() -> letters.getAdapter().getItemCount() == 1 && letters.getChildCount() == 1);
        View row = letters.getChildAt(0);
        assertEquals("余额不足提醒", text(row, R.id.tv_title));
        // A visible read_flag marks the letter as still unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.read_flag).getVisibility());
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the letter changes its status on the server asynchronously, so this polls the
        // store until L2 reads READ.
        await(() -> "READ".equals(storedStatus("L2")));
        // Running the main looper lets the UI update posted after the read response happen, so the
        // flag is hidden by the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, letters.getChildAt(0).findViewById(R.id.read_flag).getVisibility());

        // The detail screen is built from the Intent the list click started, so it shows exactly
        // the letter that was clicked.
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("消息详情", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("余额不足提醒", ((TextView) shown.findViewById(R.id.tv_letter_title)).getText().toString());
        assertEquals("2026-12-02 11:00", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        // the content is parsed off the UI thread
        await(() -> "您的账户余额低于预警值。".equals(
                ((TextView) shown.findViewById(R.id.tv_content)).getText().toString().trim()));
        // The Letter under the "detail" extra must be L2, tying the detail screen to the clicked
        // row.
        assertEquals("L2", ((Letter) detail.getSerializableExtra("detail")).getId());
    }

    /** Pages of 30: pulling up past the end loads the next page, then says there is no more. */
    @Test
    public void letterListLoadsMore() throws Exception {
        standIn.signIn();
        // Holding the store's monitor keeps the server's request threads from reading a
        // half-filled list; storedStatus locks the same object.
        synchronized (standIn.server().store) {
            // 34 added plus the one NOTICE letter already stored make 35: a first page of 30, a
            // second page of 5, then an empty page.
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
        // The first request returns only the page size of 30 of the 35 letters.
        await(() -> letters.getAdapter().getItemCount() == 30);
        pullUp(list.findViewById(R.id.spring_view));
        // The second pull appends the remaining 5, so 30 + 5 = 35.
        await(() -> letters.getAdapter().getItemCount() == 35);
        pullUp(list.findViewById(R.id.spring_view));
        // A third pull finds nothing more: a toast appears and the count stays at 35.
        await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(35, letters.getAdapter().getItemCount());
    }

    /** A list whose requests fail (the stand-in is gone) stays open and stops loading. */
    @Test
    public void networkErrorKeepsTheScreens() throws Exception {
        standIn.signIn();
        // Stopping the server before any screen exists makes every request fail.
        standIn.server().stop();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Intent open = new Intent(center, MessageListActivity.class).putExtra(MessageListActivity.CATEGORY, "NOTICE");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        // A failure leaves no state to poll for, so a fixed sleep gives the requests time to fail,
        // and idling the looper then runs their main-thread callbacks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure the category list stays empty and neither screen finishes.
        assertEquals(0, ((RecyclerView) center.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(!center.isFinishing() && !list.isFinishing());
    }

    /**
     * Scans the letters for the id while holding the store lock; returns null if none matches,
     * which the await above treats as not yet READ.
     */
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
