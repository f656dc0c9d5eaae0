/*
 * Tests VerifyActivity's second-step check on a signed-in account. For the phone type, a send
 * disables the button and records the channel on the ConsoleServer; a wrong code is cleared, and a
 * right one finishes the screen with a BeginRequestDataEvent. For the MFA type, a TOTP secret
 * saved through InputMFAActivity is picked from a dialog list, which fills the code view. Filling
 * the code view submits on its own, since no test clicks anything after setText.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.bce.R;
import com.baidu.bce.customview.VerifyCodeView;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.login.activity.VerifyActivity;
import com.baidu.bce.moudel.mfa.InputMFAActivity;
import com.baidu.bce.moudel.mfa.totp.AuthenticationHelper;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    @Test
    public void phoneCodeRefusedThenAccepted() throws Exception {
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra(VerifyActivity.VERIFY_TYPE, VerifyActivity.VERIFY_TYPE_PHONE);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        Button send = verify.findViewById(R.id.btn_submit);
        send.performClick();
        // The button is disabled once the code is sent, and only then is the channel recorded on
        // the server.
        await(() -> !send.isEnabled());
        assertEquals("phone", standIn.server().obj("account").get("authCodeSentTo").getAsString());

        VerifyCodeView code = verify.findViewById(R.id.verify_code);
        // Filling all six digits submits the code. 000000 is refused, the view is emptied for a
        // retry, and the screen stays open.
        code.setText("000000");
        await(() -> "验证失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", code.getText());
        assertFalse(verify.isFinishing());

        // 246810 is the code the server accepts. Success finishes the screen and posts the sticky
        // BeginRequestDataEvent.
        code.setText("246810");
        await(verify::isFinishing);
        assertNotNull(EventBus.getDefault().getStickyEvent(Event.BeginRequestDataEvent.class));
    }

    /**
     * A secret added by typing (InputMFAActivity) gives the code the dialog puts in the code view;
     * back then logs out.
     */
    @Test
    public void totpCodeFromTheLocalAuthenticator() throws Exception {
        standIn.signIn();
        // A Base32 secret typed into InputMFAActivity. The same string is used below to compute
        // the expected code.
        String secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
        InputMFAActivity input = Robolectric.buildActivity(InputMFAActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.ed_name)).setText("demo");
        ((EditText) input.findViewById(R.id.ed_secret)).setText(secret);
        input.findViewById(R.id.btn_add).performClick();
        // RESULT_OK shows the secret was saved, so the MFA dialog below lists exactly one entry.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra(VerifyActivity.VERIFY_TYPE, VerifyActivity.VERIFY_TYPE_MFA);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // In MFA mode, the submit button opens a dialog that lists the saved authenticators
        // instead of sending a code.
        verify.findViewById(R.id.btn_submit).performClick();
        // The code is computed both before and after the pick, because a TOTP window may roll over
        // in between. Either value is accepted.
        String before = AuthenticationHelper.getCurrentCode(secret);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.list_view);
        assertEquals(1, rows.getCount());
        // Picking row 0 writes the current code into the code view and closes the dialog.
        rows.performItemClick(null, 0, 0);
        String filled = ((VerifyCodeView) verify.findViewById(R.id.verify_code)).getText();
        assertTrue(filled, filled.equals(before) || filled.equals(AuthenticationHelper.getCurrentCode(secret)));
        assertFalse(dialog.isShowing());
        // the stand-in's second step expects its own code: refused
        await(() -> "验证失败,请重试".equals(ShadowToast.getTextOfLatestToast()));

        // back gives up the second step: the half-made session is dropped
        verify.onBackPressed();
        // Asserted right after the call, so finishing and clearing the cookie both happen inside
        // onBackPressed.
        assertTrue(verify.isFinishing());
        assertEquals("", CookieUtil.getCookie(CONSOLE, "bce-session"));
    }
}
