/*
 * Robolectric tests of ContactUsActivity and ServiceCenterActivity that click rows and read back
 * the dialog, toast and started intents. No server is involved: login and IAM state come from
 * static App flags set by each test. The last test resets isLogin and isSubUser in finally, so
 * tests that run after it start signed out.
 */
package com.baidu.bce.moudel.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.servicecenter.activity.ContactUsActivity;
import com.baidu.bce.moudel.servicecenter.activity.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact us: a phone row asks first, then dials; service centre's gated entries. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void phoneRowConfirmsThenDials() {
        // CALL_PHONE is granted before the screen is built, so the dial goes ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        RecyclerView rows = contact.findViewById(R.id.rv);
        // row 5: 24-hour after-sale service
        rows.scrollToPosition(5);
        // Lays out row 5 so its view holder can be read.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_action).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The dialog text separates the word and the number with a tab character.
        assertEquals("拨打\t4000000000", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        assertNull("nothing is dialled before the confirmation", shadowOf(contact).getNextStartedActivity());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Runs anything the confirm click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // ACTION_CALL places the call directly instead of opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void businessConsultNeedsLogin() {
        App.isLogin = false;
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((RecyclerView) contact.findViewById(R.id.rv)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_action).performClick();
        // Signed out, row 2's action opens login instead of the consultation.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ticketEntryRefusesIamSubUser() {
        // A signed-in IAM sub-user who is not an admin.
        App.isLogin = true;
        App.isSubUser = true;
        App.isSubUserAdmin = false;
        try {
            ServiceCenterActivity center = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
            center.findViewById(R.id.tv_ticket).performClick();
            assertEquals("此功能不支持IAM用户使用", ShadowToast.getTextOfLatestToast());
            // Nothing started, so the refusal comes before any navigation.
            assertNull(shadowOf(center).getNextStartedActivity());
            // The same user can still open the contact screen.
            center.findViewById(R.id.tv_contact_us).performClick();
            assertEquals(ContactUsActivity.class.getName(),
                    shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // A chained assignment that clears both flags; isSubUserAdmin was already false.
            App.isLogin = App.isSubUser = false;
        }
    }
}
