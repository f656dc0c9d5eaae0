/*
 * Drives EditMessageReceiverActivity with Robolectric against the ConsoleServer held by the
 * ConsoleStandIn rule. An e-mail without a top-level domain must be refused with a toast and must
 * not reach the server's receiver list. A corrected e-mail then goes through a confirmation
 * dialog. After it, the activity returns RESULT_OK with the created MessageReceiver, and the
 * server's list grows by one.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.baidu.bce.R;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.ui.EditMessageReceiverActivity;
import com.baidu.bce.testing.ConsoleStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditMessageReceiverActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    @Test
    public void invalidEmailRefusedThenReceiverCreated() throws Exception {
        // The signed-in account already holds one receiver, so a refused add must keep the server
        // count at 1 and a created one must raise it to 2.
        standIn.signIn();
        EditMessageReceiverActivity edit = Robolectric.buildActivity(EditMessageReceiverActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.ed_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.ed_phone)).setText("13800000002");
        ((EditText) edit.findViewById(R.id.ed_email)).setText("lisi@example");
        edit.findViewById(R.id.btn_add).performClick();
        assertEquals("请填写合法的邮箱", ShadowToast.getTextOfLatestToast());
        // The refused add never reached the server, because the count is still the one row it
        // started with.
        assertEquals(1, standIn.server().list("receivers").size());

        ((EditText) edit.findViewById(R.id.ed_email)).setText("lisi@example.com");
        edit.findViewById(R.id.btn_add).performClick();
        // the confirmation among the shown dialogs (a dialog of an earlier test's late answer may be there too)
        Dialog[] done = new Dialog[1];
        // Keeps the last showing dialog that has a confirm view, since reduce returns the last
        // match and so the newest dialog wins over any older leftover. The assignment inside the
        // lambda leaves the match in done[0] for the click below.
        await(() -> (done[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_confirm) != null)
                .reduce((first, last) -> last).orElse(null)) != null);
        done[0].findViewById(R.id.tv_confirm).performClick();
        // Result and extra are read from the edit activity's shadow, which the confirm click fills
        // before the activity finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        MessageReceiver created = (MessageReceiver) shadowOf(edit).getResultIntent()
                .getSerializableExtra(EditMessageReceiverActivity.MESSAGE_RECEIVER);
        assertNotNull(created);
        assertEquals("lisi@example.com", created.getEmail());
        assertEquals(2, standIn.server().list("receivers").size());
    }
}
