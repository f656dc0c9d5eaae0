package com.baidu.bce.moudel.record;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.record.activity.LivePictureActivity;
import com.baidu.bce.moudel.record.activity.WebsiteContactListActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The filing order's contacts: face check, upload and confirm, then the app and PC next steps, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebsiteContactListActivityTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    private ConsoleServer server;

    @Before
    public void signIn() {
        server = standIn.server();
        standIn.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the permission checks on the face and recording
        // paths pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noCameraImage() {
        BaiduRIM.setImageFile(null);
    }

    @Test
    public void contactCheckedByFaceThenAppOrderChecked() throws Exception {
        // A light-grey 120x160 JPEG in the cache becomes the image the liveness check will see.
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
        // The contact's name comes back masked.
        assertEquals("张*", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView next = activity.findViewById(R.id.btn_next);
        // For an app order, next stays disabled until the contact passes the face check.
        assertFalse("not checked yet", next.isEnabled());

        row.findViewById(R.id.tv_to_qualify).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The start button leads to a notice with a wait, then to a dialog showing the camera
        // image; await gets a larger limit of 600 to cover that wait.
        notice.findViewById(R.id.btn_start_qualify).performClick();
        // the 5 s notice, then the liveness check hands back the camera image for confirmation
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image) != null, 600);
        // Confirming the image uploads it; next enables once the contact is marked as
        // face-checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

        await(next::isEnabled);
        JsonObject contact = contact("B1");
        assertTrue(contact.get("hasFaceAuth").getAsBoolean());
        // The contact's file name must match an entry in "recordUploads", which shows the upload
        // reached the server.
        String file = contact.get("file").getAsString();
        assertTrue(file.endsWith(".jpg"));
        JsonObject upload = ConsoleServer.filter(server.list("recordUploads"), "file", file).get(0).getAsJsonObject();
        assertEquals("an app order sends no pipeline id", "", upload.get("pipelineUuid").getAsString());

        // Next on a checked app order finishes with RESULT_OK and moves the order to FACE_CHECKED.
        next.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("FACE_CHECKED", order("B1").get("status").getAsString());
    }

    @Test
    public void pcOrderSubmittedWithItsStatus() throws Exception {
        WebsiteContactListActivity activity = open("P1", WebsiteContactListActivity.ORDER_SOURCE_PC).get();
        row(activity);
        TextView next = activity.findViewById(R.id.btn_next);
        // A PC order needs both the commitment and the agreement box checked before next enables.
        assertFalse("both protocol boxes are needed", next.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_commitment)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(next.isEnabled());

        next.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new status is returned in the result Intent and also stored on the order.
        assertEquals("SUBMITTED", shadowOf(activity).getResultIntent().getStringExtra("status"));
        assertEquals("SUBMITTED", order("P1").get("status").getAsString());
    }

    @Test
    public void readAloudVideoRecordedCompressedAndUploaded() throws Exception {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Record";
        // Registers an activity for ACTION_VIDEO_CAPTURE so the recording Intent resolves to an
        // activity in the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        // The provider's authority matches the content URI that record returns as the recording.
        Robolectric.setupContentProvider(Videos.class, "videos.test");
        // The recording file whose path the provider reports in its DATA column.
        Videos.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "read.mp4");
        try (FileOutputStream out = new FileOutputStream(Videos.file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }

        WebsiteContactListActivity activity = open("B2", WebsiteContactListActivity.ORDER_SOURCE_APP).get();
        TextView next = activity.findViewById(R.id.btn_next);
        View row = row(activity);
        assertFalse("the video is still missing", next.isEnabled());
        // a recording over 60 s is refused before compression
        Videos.durationMs = 61000;
        record(activity, row);
        assertEquals("视频时长不能超过60s, 请重新录制！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // At 30000 ms the video is accepted and the screen offers compression; the test takes the
        // direct-upload button.
        Videos.durationMs = 30000;
        record(activity, row);
        await(() -> "直接上传".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(next::isEnabled);
        // Uploading the video sets ifUploadCheckVideo on the contact and enables next.
        assertTrue(contact("B2").get("ifUploadCheckVideo").getAsBoolean());
    }

    /** Reads the text aloud: the notice, then the system camera's recording comes back. */
    private static void record(WebsiteContactListActivity activity, View row) {
        // The notice must list the order's sites before the recording starts.
        row.findViewById(R.id.tv_to_record).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().toString().contains("shop.example.com,shop.example.net等"));
        notice.findViewById(R.id.tv_confirm).performClick();
        // Confirming the notice starts video capture for a result; the reply carries a URI served
        // by Videos.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.getAction());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://videos.test/video/1")));
    }

    /** The media store's row of the recorded video: its length and file. */
    public static class Videos extends ContentProvider {
        /**
         * Static, so the test sets them and the provider instance Robolectric creates reads them
         * on every query.
         */
        static File file;
        static int durationMs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one row with the duration and file path whatever the URI or projection, so
            // each query reports the current durationMs.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{durationMs, file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as MP4.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void livePictureChosenUploadedAndConfirmed() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(96, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Adds a picture to "livePictures" under the callBackKey and websiteId that the Intent
        // below passes, so the list finds it.
        JsonObject picture = new JsonObject();
        picture.addProperty("callBackKey", "K1");
        picture.addProperty("websiteId", "W1");
        // NO_WRAP keeps line breaks out of the base64 string stored in the JSON.
        picture.addProperty("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        picture.addProperty("score", 96.5);
        server.list("livePictures").add(picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePictureActivity.class)
                .putExtra(LivePictureActivity.WEBSITE_ID, "W1").putExtra(LivePictureActivity.CALLBACK_KEY, "K1")
                .putExtra(LivePictureActivity.ORDER_ID, "B1").putExtra(LivePictureActivity.ORDER_SOURCE, 0);
        LivePictureActivity activity = Robolectric.buildActivity(LivePictureActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pictures);
        await(() -> list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming with nothing selected only shows a toast and keeps the screen open.
        assertEquals("请选择图片后上传", ShadowToast.getTextOfLatestToast());

        // Measuring and laying out creates the view holders; before layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(contact("B1").get("hasFaceAuth").getAsBoolean());
        // Exactly one upload carries the contact's file name, so the confirm uploaded the chosen
        // picture once.
        assertEquals(1, ConsoleServer.filter(server.list("recordUploads"), "file", contact("B1").get("file").getAsString()).size());
    }

    @Test
    public void backGivesResult100() throws Exception {
        WebsiteContactListActivity activity = open("P1", WebsiteContactListActivity.ORDER_SOURCE_PC).get();
        activity.findViewById(R.id.btn_pre).performClick();
        assertTrue(activity.isFinishing());
        // The back button finishes the screen with result code 100 rather than RESULT_OK.
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    private ActivityController<WebsiteContactListActivity> open(String orderId, int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebsiteContactListActivity.class)
                .putExtra(WebsiteContactListActivity.ORDER_ID, orderId)
                .putExtra(WebsiteContactListActivity.ORDER_SOURCE, source);
        // setup() runs the activity through create, start, resume and visible, so the detail
        // request has started when the controller returns.
        return Robolectric.buildActivity(WebsiteContactListActivity.class, intent).setup();
    }

    /** The first contact row (position 1, after the step header), once the detail has arrived. */
    private static View row(WebsiteContactListActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Position 0 is the step header, so more than one item means the contact rows have
        // arrived.
        await(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first contact's row.
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private JsonObject order(String id) {
        // Takes the first order with the id; a missing id throws IndexOutOfBoundsException.
        return ConsoleServer.filter(server.list("recordOrders"), "id", id).get(0).getAsJsonObject();
    }

    private JsonObject contact(String order) {
        // Only the first website's contact is read, which holds for these single-site orders.
        return order(order).getAsJsonArray("websites").get(0).getAsJsonObject().getAsJsonObject("contact");
    }
}
