/*
 * Drives the ticket activities under Robolectric against the ConsoleServer held by the
 * ConsoleStandIn rule, after a sign-in before every test. Each test builds an activity, polls with
 * await until its asynchronous loads show in the views, taps views and feeds activity results back
 * through the Robolectric shadow. It then reads the server's stored ticket JSON to check what was
 * actually sent. Helpers read and change that store only while holding server.store's lock, the
 * same lock the tests take when they edit it directly.
 */
package com.baidu.bce.moudel.ticket;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.ticket.activity.CreateTicketActivity;
import com.baidu.bce.moudel.ticket.activity.ReplyActivity;
import com.baidu.bce.moudel.ticket.activity.TicketDetailActivity;
import com.baidu.bce.moudel.ticket.activity.TicketListListActivity;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.testing.ConsoleStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The ticket screens against the back-end stand-in, signed in, through the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * JUnit builds a fresh test instance, and so a fresh ConsoleStandIn, for each test method.
     */
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    /**
     * Taken from the rule in signIn; tests lock server.store and read server.obj("tickets")
     * through it.
     */
    private ConsoleServer server;

    /**
     * The server reference is taken before signing in, so every screen opened below starts signed
     * in and the helpers can reach the store.
     */
    @Before
    public void signIn() {
        server = standIn.server();
        standIn.signIn();
    }

    @Test
    public void ticketCreatedWithPictureIsListed() throws Exception {
        CreateTicketActivity create = openCreateAndPickType();
        RecyclerView pictures = create.findViewById(R.id.rv_pics);
        pickPicture(create, picture("screen.png", "png"));
        // The grid holds the picked picture plus the trailing add cell, so a count of 2 means the
        // picture has been added.
        await(() -> pictures.getAdapter().getItemCount() == 2);

        ((EditText) create.findViewById(R.id.ed_title)).setText("控制台无法打开");
        ((EditText) create.findViewById(R.id.ed_des)).setText("打开控制台时白屏。");
        // The test waits for the activity to finish on its own and only then expects RESULT_OK as
        // its result.
        submit(create);
        await(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // A fresh list screen loads from the server, so the new ticket must come from the server
        // and not from the create screen.
        TicketListListActivity list = Robolectric.buildActivity(TicketListListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
        Ticket first = (Ticket) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
        assertEquals("控制台无法打开", first.getTitle());
        // On the server side: one attachment, and typeFeature holding the feature chosen in
        // openCreateAndPickType, the first feature of the first child type.
        JsonObject stored = ticket(first.getId());
        assertEquals(1, stored.getAsJsonArray("attachs").size());
        assertEquals("无法登录", stored.get("typeFeature").getAsString());
    }

    @Test
    public void systemClosedTicketIsRecovered() throws Exception {
        TicketListListActivity list = Robolectric.buildActivity(TicketListListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Waits for the first tab's rows so that the tab switch below starts from a loaded list.
        await(() -> !adapter.getData().isEmpty());
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Polls until the second tab's rows are laid out with 1005 first; at least two child views
        // must exist because both rows are inspected.
        await(() -> rv.getChildCount() >= 2 && "1005".equals(((Ticket) adapter.getData().get(0)).getId()));
        // 1005 was revoked by the system, 1004 confirmed by the user: only the first may come back
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_recovery).getVisibility());
        View recovery = rv.getChildAt(0).findViewById(R.id.tv_recovery);
        assertEquals(View.VISIBLE, recovery.getVisibility());
        // Recovery removes the ticket from this tab, leaving one row, and the server moves 1005
        // back to the assigned status.
        recovery.performClick();
        await(() -> adapter.getData().size() == 1);
        assertEquals("已分配", ticket("1005").get("status").getAsString());
    }

    @Test
    public void pictureGridTakesThreeOfTheRightFormat() throws Exception {
        CreateTicketActivity create = openCreateAndPickType();
        RecyclerView pictures = create.findViewById(R.id.rv_pics);
        // A GIF is refused with a format toast and the grid keeps only its add cell, so the loop
        // starts from one cell.
        pickPicture(create, picture("anim.gif", "gif"));
        assertEquals("选择的图片格式不正确,只支持jpg和png格式图片", ShadowToast.getTextOfLatestToast());
        for (int n = 1; n <= 3; n++) {
            pickPicture(create, picture("shot" + n + ".png", "png"));
            // Expected cells: n=1 gives 2 (picture plus add), n=2 gives 3, and n=3 gives min(4, 3)
            // = 3 because the add cell is gone once three pictures are in.
            int cells = Math.min(n + 1, 3);
            // The delete button shows only on picture cells, so its visibility on the last cell
            // tells a picture from the add cell; full is true only at n=3.
            boolean full = n == 3;
            // the last cell is the add cell until the third picture is in
            await(() -> pictures.getChildCount() == cells && full
                    == (pictures.getChildAt(cells - 1).findViewById(R.id.delete).getVisibility() == View.VISIBLE));
        }
        // full: the last cell is a picture, not the add cell, so it opens no picker
        pictures.getChildAt(2).findViewById(R.id.image).performClick();
        // Flushes the main looper so that any picker launch caused by the tap is recorded before
        // the check.
        idle();
        assertEquals(null, shadowOf(create).getNextStartedActivityForResult());
        ((EditText) create.findViewById(R.id.ed_title)).setText("三张截图");
        ((EditText) create.findViewById(R.id.ed_des)).setText("见截图。");
        submit(create);
        await(create::isFinishing);
        // The new ticket is read back as 1006, next after the five tickets the store starts with
        // (the count checked in emptyTitleIsRefused).
        JsonObject stored = ticket("1006");
        assertEquals(3, stored.getAsJsonArray("attachs").size());
        // newest first, as the grid shows them (the stand-in numbers uploads 1, 2, 3)
        assertTrue(stored.getAsJsonArray("attachs").get(0).getAsJsonObject().get("displayName").getAsString().startsWith("3-"));
        assertTrue(stored.getAsJsonArray("attachs").get(2).getAsJsonObject().get("displayName").getAsString().startsWith("1-"));
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        CreateTicketActivity create = openCreateAndPickType();
        ((EditText) create.findViewById(R.id.ed_des)).setText("打开控制台时白屏。");
        // The send view goes disabled on the tap and comes back once the empty title is rejected;
        // submit returns it so that state can be watched.
        TextView send = submit(create);
        assertFalse(send.isEnabled());
        await(send::isEnabled);
        // The screen stays open and the store still has five tickets, so nothing was posted.
        assertFalse(create.isFinishing());
        synchronized (server.store) {
            assertEquals(5, server.obj("tickets").getAsJsonArray("list").size());
        }
    }

    @Test
    public void detailShowsTicketAndConversation() throws Exception {
        // openDetail has already waited for the header to show TK1001.
        TicketDetailActivity detail = openDetail("1001");
        View header = header(detail);
        assertEquals("●待您反馈", text(header, R.id.tv_status));
        assertEquals("无法SSH登录云服务器", text(header, R.id.tv_title));
        // For this ticket ll_replay is shown and ll_supply hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_replay).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ll_supply).getVisibility());
        ListView conversation = detail.findViewById(R.id.list_view);
        // the header plus the two rounds of the conversation
        assertEquals(3, conversation.getAdapter().getCount());
        // Position 0 is the header row, so item 1 is the first conversation round.
        TicketDetail.CommunicationItem question = (TicketDetail.CommunicationItem) conversation.getAdapter().getItem(1);
        assertEquals("请提供实例ID和出现问题的时间。", question.getAsk());
    }

    @Test
    public void replyIsAddedToTheConversation() throws Exception {
        TicketDetailActivity detail = openDetail("1001");
        header(detail).findViewById(R.id.tv_reply).performClick();
        // The reply tap starts ReplyActivity for a result; Robolectric only records that intent,
        // so the test builds the activity from it itself.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, open.intent).setup().get();
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_server_ask).getVisibility());
        ((EditText) reply.findViewById(R.id.ed_reply_content)).setText("实例ID i-7f3a，昨晚22点开始。");
        submit(reply);
        await(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // Hands RESULT_OK back to the detail, which loads again; the status text changing to the
        // in-progress one marks that the new data has arrived.
        shadowOf(detail).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> "●处理中".equals(text(header(detail), R.id.tv_status)));
        ListView conversation = detail.findViewById(R.id.list_view);
        // The reply is filled into the same round as the question rather than added as a new
        // round.
        TicketDetail.CommunicationItem answered = (TicketDetail.CommunicationItem) conversation.getAdapter().getItem(1);
        assertEquals("请提供实例ID和出现问题的时间。", answered.getAsk());
        assertEquals("实例ID i-7f3a，昨晚22点开始。", answered.getReply());
    }

    @Test
    public void resolvedTicketIsEvaluated() throws Exception {
        TicketDetailActivity detail = openDetail("1002");
        assertEquals("●待您确认", text(header(detail), R.id.tv_status));
        // tv_resolved opens the same ReplyActivity for rating; both ratings and the comment end up
        // in the stored evaluation object.
        header(detail).findViewById(R.id.tv_resolved).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        ReplyActivity evaluate = Robolectric.buildActivity(ReplyActivity.class, open.intent).setup().get();
        ((RatingBar) evaluate.findViewById(R.id.product_rating_bar)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.service_rating_bar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.ed_reply_content)).setText("解决得很快");
        submit(evaluate);
        await(evaluate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        JsonObject stored = ticket("1002");
        assertEquals("已确认", stored.get("status").getAsString());
        JsonObject evaluation = stored.getAsJsonObject("evaluation");
        assertEquals(5, evaluation.get("product").getAsInt());
        assertEquals(4, evaluation.get("service").getAsInt());
        assertEquals("解决得很快", evaluation.get("comment").getAsString());
    }

    @Test
    public void refusedReplyIsReported() throws Exception {
        TicketDetailActivity detail = openDetail("1001");
        header(detail).findViewById(R.id.tv_reply).performClick();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // Changing the stored status after the reply screen opened makes the later submit fail;
        // the change is made under the store's lock.
        synchronized (server.store) {
            // the service closed the ticket meanwhile
            live("1001").addProperty("status", "已确认");
        }
        ((EditText) reply.findViewById(R.id.ed_reply_content)).setText("实例ID i-7f3a");
        submit(reply);
        await(() -> "回复失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open.
        assertFalse(reply.isFinishing());
    }

    @Test
    public void refreshAfterFailedLoadAsksAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
                .putExtra(TicketDetailActivity.TICKET_ID, "1001");
        // Renaming the stored id before the detail opens makes the lookup for 1001 fail, so the
        // first load ends in the data-error toast.
        synchronized (server.store) {
            live("1001").addProperty("id", "1001-moved");
        }
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        await(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the id lets a second request find the ticket; the issue number appearing after
        // the refresh tap proves the screen asked again.
        synchronized (server.store) {
            live("1001-moved").addProperty("id", "1001");
        }
        header(detail).findViewById(R.id.tv_refresh).performClick();
        await(() -> "TK1001".equals(text(header(detail), R.id.tv_issue_no)));
    }

    @Test
    public void pictureHostsGetTheSessionOnlyWhenTheyAreTheConsoles() throws Exception {
        Map<String, String> cookies = new ConcurrentHashMap<>();
        // Both routes record the Cookie header each request carried, turned into the string "null"
        // by String.valueOf when absent, and answer with the same fixed image bytes.
        for (String path : new String[]{"/ticket/images/elsewhere.gif", "/ticket/images/console.gif"}) {
            server.publicRoute(path, c -> {
                cookies.put(path, String.valueOf(c.header("Cookie")));
                return ConsoleServer.Reply.bytes("image/gif", Base64.getDecoder()
                        .decode("R0lGODlhAQABAAAAACH5BAEAAAAALAAAAAABAAEAAAI="));
            });
        }
        // The two URLs differ in host, one outside the console and one the console's own, while
        // ConsoleServer serves both paths.
        for (String url : new String[]{"https://ticket.cloud.example/ticket/images/elsewhere.gif",
                "https://console.bce.baidu.com/ticket/images/console.gif"}) {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
            ImageLoader.loadImage(RuntimeEnvironment.getApplication(), url, view);
        }
        // Both requests must have reached the server before the headers are compared.
        await(() -> cookies.size() == 2);
        // "null" means that host got no Cookie header at all.
        assertEquals("null", cookies.get("/ticket/images/elsewhere.gif"));
        assertTrue(cookies.get("/ticket/images/console.gif").contains("bce-session="));
    }

    /** Opens the create screen, waits for its question types and contact data, picks type and feature. */
    private CreateTicketActivity openCreateAndPickType() throws Exception {
        CreateTicketActivity create = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        // The phone field filling in marks that the contact data has loaded.
        await(() -> "13800000000".equals(text(create, R.id.ed_phone)));
        ShadowActivity shadow = shadowOf(create);
        // the type list opens once the question types have come (before, a tap only toasts)
        await(() -> {
            if (shadow.peekNextStartedActivityForResult() == null) {
                create.findViewById(R.id.ll_type).performClick();
            }
            return shadow.peekNextStartedActivityForResult() != null;
        });
        Intent types = shadow.getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        List<QuestionType> list = (List<QuestionType>) types.getSerializableExtra("QuestionTypes");
        QuestionType.Children children = list.get(0).getChildren().get(0);
        shadow.receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("selected_type", children));
        assertEquals("产品问题/云服务器BCC", text(create, R.id.tv_type));
        // The feature picker receives that child, and its first feature is handed back as the
        // choice.
        create.findViewById(R.id.ll_feature).performClick();
        Intent features = shadow.getNextStartedActivityForResult().intent;
        QuestionType.Children offered = (QuestionType.Children) features.getSerializableExtra("children");
        shadow.receiveResult(features, Activity.RESULT_OK,
                new Intent().putExtra("selected_feature", offered.getFeature().get(0)));
        return create;
    }

    /**
     * Writes a blank 40x30 RGB image in the given ImageIO format into the app's cache dir; name
     * and format are passed separately, so callers keep the extension matching.
     */
    private static File picture(String name, String format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    /** Taps the grid's last cell (the add cell) and hands the picker's answer back. */
    private static void pickPicture(CreateTicketActivity create, File picture) {
        // Permissions are granted up front so the tap goes straight to the picker, which the
        // assertNotNull below requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = create.findViewById(R.id.rv_pics);
        // The last child is the add cell only while the grid holds fewer than three pictures.
        pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.image).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        // The picked file comes back as a file Uri in the result's data.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Waits until the header's issue number reads TK plus the id, the sign that the detail has
     * loaded.
     */
    private TicketDetailActivity openDetail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
                .putExtra(TicketDetailActivity.TICKET_ID, id);
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        await(() -> ("TK" + id).equals(text(header(detail), R.id.tv_issue_no)));
        return detail;
    }

    /**
     * The send action is tv_right inside the title bar; the view is returned so callers can watch
     * its enabled state.
     */
    private static TextView submit(Activity activity) {
        TextView send = activity.findViewById(R.id.title_view).findViewById(R.id.tv_right);
        send.performClick();
        return send;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The detail's header (the ticket and its actions), the list's first row. */
    private static View header(TicketDetailActivity detail) {
        // Builds a new row view for position 0 on each call instead of reading a laid-out child,
        // so it reflects the adapter's current data.
        ListView list = detail.findViewById(R.id.list_view);
        return list.getAdapter().getView(0, null, list);
    }

    private JsonObject ticket(String id) {
        synchronized (server.store) {
            // A deep copy taken under the lock gives asserts a snapshot that later writes to the
            // store do not change.
            return live(id).deepCopy();
        }
    }

    /** The stored ticket itself; callers hold the store's lock. */
    private JsonObject live(String id) {
        // Linear search matching the id property itself, so after refreshAfterFailedLoadAsksAgain
        // renames a ticket only its new id finds it.
        for (JsonElement t : server.obj("tickets").getAsJsonArray("list")) {
            if (id.equals(t.getAsJsonObject().get("id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        // A missing id fails the test.
        throw new AssertionError("no ticket " + id);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks takes effect before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
