package com.baidu.bce.moudel.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.record.activity.WebsiteContactListActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.fsg.api.BaiduRIM;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The filing order's contacts: face check, upload and confirm, then the app and PC next steps, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebsiteContactListActivityTest {
    private static final String CONSOLE = "https://console.bce.baidu.com/";
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    private ConsoleServer server;

    @Before
    public void signIn() {
        server = standIn.server();
        CookieUtil.setCookie(CONSOLE, "bce-session=" + server.newSession());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noCameraImage() {
        BaiduRIM.setImageFile(null);
    }

    @Test
    public void contactCheckedByFaceThenAppOrderChecked() throws Exception {
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(face)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BaiduRIM.setImageFile(face);

        ActivityController<WebsiteContactListActivity> controller = open("B1", WebsiteContactListActivity.ORDER_SOURCE_APP);
        WebsiteContactListActivity activity = controller.get();
        View row = row(activity);
        assertEquals("张*", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView next = activity.findViewById(R.id.btn_next);
        assertFalse("not checked yet", next.isEnabled());

        row.findViewById(R.id.tv_to_qualify).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_start_qualify).performClick();
        // the 5 s notice, then the liveness check hands back the camera image for confirmation
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image) != null, 600);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

        await(next::isEnabled, 300);
        JsonObject contact = website(0).getAsJsonObject("contact");
        assertTrue(contact.get("hasFaceAuth").getAsBoolean());
        String file = contact.get("file").getAsString();
        assertTrue(file.endsWith(".jpg"));
        JsonObject upload = ConsoleServer.filter(server.list("recordUploads"), "file", file).get(0).getAsJsonObject();
        assertEquals("an app order sends no pipeline id", "", upload.get("pipelineUuid").getAsString());

        next.performClick();
        await(activity::isFinishing, 300);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("FACE_CHECKED", order(0).get("status").getAsString());
    }

    @Test
    public void pcOrderSubmittedWithItsStatus() throws Exception {
        WebsiteContactListActivity activity = open("P1", WebsiteContactListActivity.ORDER_SOURCE_PC).get();
        row(activity);
        TextView next = activity.findViewById(R.id.btn_next);
        assertFalse("both protocol boxes are needed", next.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_commitment)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(next.isEnabled());

        next.performClick();
        await(activity::isFinishing, 300);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("SUBMITTED", shadowOf(activity).getResultIntent().getStringExtra("status"));
        assertEquals("SUBMITTED", order(1).get("status").getAsString());
    }

    @Test
    public void backGivesResult100() throws Exception {
        WebsiteContactListActivity activity = open("P1", WebsiteContactListActivity.ORDER_SOURCE_PC).get();
        activity.findViewById(R.id.btn_pre).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    private ActivityController<WebsiteContactListActivity> open(String orderId, int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebsiteContactListActivity.class)
                .putExtra(WebsiteContactListActivity.ORDER_ID, orderId)
                .putExtra(WebsiteContactListActivity.ORDER_SOURCE, source);
        return Robolectric.buildActivity(WebsiteContactListActivity.class, intent).setup();
    }

    /** The first contact row (position 1, after the step header), once the detail has arrived. */
    private static View row(WebsiteContactListActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() > 1, 300);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private JsonObject order(int index) {
        return server.list("recordOrders").get(index).getAsJsonObject();
    }

    private JsonObject website(int order) {
        return order(order).getAsJsonArray("websites").get(0).getAsJsonObject();
    }

    private static void await(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
