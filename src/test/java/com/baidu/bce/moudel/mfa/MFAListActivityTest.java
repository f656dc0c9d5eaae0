/*
 * Walks the local authenticator screen from adding an account to deleting it. Nothing is really
 * launched: each Intent the list starts for a result is captured through its shadow, and the
 * result is played back with receiveResult. The scanned otpauth text leads to the confirmation
 * screen, which stores the secret under the account name in SpUtil's "mfaCodes" map. The list then
 * shows that account with its current code, and deleting it through a bottom sheet and a confirm
 * dialog removes it from the map.
 */
package com.baidu.bce.moudel.mfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.mfa.totp.AuthenticationHelper;
import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.utils.common.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MFAListActivityTest {
    /**
     * The base32 secret is placed in the scanned URI and used again to compute the codes the row
     * should show.
     */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /**
     * Depth-first search for the first ListView in a view tree; returns null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row of the latest bottom sheet. */
    private static void sheetRow(int row) {
        // Acts on whichever dialog was shown last, so it must be called right after the sheet
        // opens; if that window holds no ListView, this throws NullPointerException.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, row, row);
    }

    /** The local authenticator: an otpauth code scanned, confirmed, listed with its code, deleted. */
    @Test
    public void scannedAccountIsListedAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MFAListActivity list = Robolectric.buildActivity(MFAListActivity.class).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        // Row 0 of the add sheet starts CaptureActivity for a result, as the next two lines check.
        sheetRow(0);
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan comes back under "result_text"; the label after "BCE:" becomes the USER_NAME
        // extra of the confirmation screen.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("result_text", "otpauth://totp/BCE:alice?secret=" + SECRET + "&issuer=BCE"));

        Intent confirm = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("alice", confirm.getStringExtra(InputMFAActivity.USER_NAME));
        InputMFAActivity input = Robolectric.buildActivity(InputMFAActivity.class, confirm).setup().get();
        // Confirming saves the secret in "mfaCodes" under the user name before the list gets its
        // result.
        input.findViewById(R.id.btn_add).performClick();
        assertEquals(SECRET, SpUtil.getMap("mfaCodes").get("alice"));
        // After the OK result the list shows the account at position 1; position 0 is a header
        // row.
        shadowOf(list).receiveResult(confirm, Activity.RESULT_OK, new Intent());

        ListView rows = list.findViewById(R.id.rv);
        MFAInfo row = (MFAInfo) rows.getItemAtPosition(1);
        assertEquals("alice", row.getUserName());
        // A 30-second step may end between drawing the row and this check, so the code from the
        // previous step is also accepted.
        assertTrue(row.getCode().equals(AuthenticationHelper.getCurrentCode(SECRET))
                || row.getCode().equals(AuthenticationHelper.getCode(SECRET, System.currentTimeMillis() - 30000)));

        // Tapping the header must open no dialog, so the last dialog is still the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        rows.performItemClick(null, 0, 0);
        assertSame("the header offers no delete", before, ShadowDialog.getLatestDialog());
        rows.performItemClick(null, 1, 1);
        // Row 0 of the row's sheet leads to a confirm dialog, whose tv_confirm performs the
        // delete.
        sheetRow(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(SpUtil.getMap("mfaCodes").containsKey("alice"));
        // Besides the account leaving storage, the list's count afterwards is pinned at 2.
        assertEquals(2, rows.getCount());
    }
}
