package com.baidu.bce.moudel.feedback;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The feedback form against the back-end stand-in (survey host). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    private static FeedbackActivity open() {
        // Permissions are granted before the activity is built, so adding a picture leads straight
        // to the gallery or camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Tapping tv_exception selects the category that the submission sends as the first
        // question's answer, checked later as that answer's content.
        form.findViewById(R.id.tv_exception).performClick();
        return form;
    }

    /** Taps the add tile and picks a line of the picture sheet (0 gallery, 1 camera). */
    private static ShadowActivity.IntentForResult addPicture(FeedbackActivity form, int choice) {
        RecyclerView grid = form.findViewById(R.id.rv_pictures);
        // The add tile is the grid's last child. With one picture added the grid holds two items:
        // the picture first, the tile last.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The list is reached by position: the content frame, its first child, then that child's
        // first child.
        ListView lines = (ListView) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Position and id are both the choice, so 0 picks the gallery line and 1 the camera line.
        lines.performItemClick(null, choice, choice);
        // Idling lets the click handler start the activity before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private static void png(File file) throws Exception {
        // Writes a real 40×30 RGB PNG so the form has an actual image file to load.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * deepCopy taken under the lock gives a snapshot that later server writes cannot change.
     */
    private JsonArray stored(String key) {
        ConsoleServer server = standIn.server();
        synchronized (server.store) {
            return server.list(key).deepCopy();
        }
    }

    @Test
    public void feedbackWithTwoPicturesIsSubmitted() throws Exception {
        FeedbackActivity form = open();
        RecyclerView grid = form.findViewById(R.id.rv_pictures);

        File picked = new File(form.getCacheDir(), "picked.png");
        png(picked);
        ShadowActivity.IntentForResult gallery = addPicture(form, 0);
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // One picture plus the add tile makes two adapter items.
        await(() -> grid.getAdapter().getItemCount() == 2);

        ShadowActivity.IntentForResult camera = addPicture(form, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Exactly one file must already exist in the app's pictures directory: the one created for
        // the camera to write into. It is filled here because no camera runs.
        File[] shots = form.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        png(shots[0]);   // the camera writes the shot into the file it was given
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Two pictures plus the tile make three items.
        await(() -> grid.getAdapter().getItemCount() == 3);

        ((EditText) form.findViewById(R.id.ed_detail)).setText("控制台打开很慢，请优化。");
        ((EditText) form.findViewById(R.id.ed_contact)).setText("13800000000");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after a successful submit, so waiting on isFinishing covers the
        // image uploads and the feedback post.
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Each of the two pictures was uploaded separately from the feedback itself.
        assertEquals(2, stored("feedbackImages").size());
        JsonObject sent = stored("feedback").get(0).getAsJsonObject();
        assertEquals("20190815_survey_appfeedback", sent.get("campaignId").getAsString());
        JsonArray questions = sent.getAsJsonArray("questions");
        assertEquals("功能异常", questions.get(0).getAsJsonObject().getAsJsonArray("answers")
                .get(0).getAsJsonObject().get("content").getAsString());
        JsonArray pictures = questions.get(2).getAsJsonObject().getAsJsonArray("answers");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).getAsJsonObject().get("content").getAsString()
                .startsWith("https://cloud.baidu.com/survey/upload/"));
    }

    @Test
    public void tooShortDetailsAreRefused() throws Exception {
        FeedbackActivity form = open();
        ((EditText) form.findViewById(R.id.ed_detail)).setText("太慢了");
        form.findViewById(R.id.btn_submit).performClick();
        // "太慢了" is three characters, under the five-character minimum, so the form refuses with a
        // toast and stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("详情描述不得少于5个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Waits 300 ms so that a stray submission would have time to reach the server before the
        // test asserts none did.
        Thread.sleep(300);
        assertEquals(0, stored("feedback").size());
    }
}
