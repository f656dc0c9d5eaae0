/*
 * Checks paging in MessageReceiverActivity. The signed-in account's receiver list on the
 * ConsoleServer is grown first, and the RecyclerView then fills one page of 10. A SpringView
 * pull-up loads the next page, and a further pull-up only toasts that nothing is left.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.pullUp;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.usercenter.ui.MessageReceiverActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    /** Pages of 10: load-more fetches the next page, and stops once every row is loaded. */
    @Test
    public void loadMoreFetchesTheNextPage() throws Exception {
        standIn.signIn();
        // Adds receivers 2 to 12, eleven rows. With the one already on the server that makes
        // twelve: a first page of 10 and a second of 2.
        for (int i = 2; i <= 12; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("name", "receiver" + i);
            r.addProperty("status", "ACTIVE");
            standIn.server().list("receivers").add(r);
        }
        MessageReceiverActivity list = Robolectric.buildActivity(MessageReceiverActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv);
        SpringView spring = list.findViewById(R.id.spring_view);
        // each count includes the footer row
        await(() -> rows.getAdapter().getItemCount() == 11);
        pullUp(spring);
        // 13 is all 12 rows plus the footer, so the second page brought the remaining 2.
        await(() -> rows.getAdapter().getItemCount() == 13);
        // A third pull-up finds nothing more: it toasts, and the count stays at 13.
        pullUp(spring);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rows.getAdapter().getItemCount());
    }
}
