package com.baidu.bce.moudel.qualify;

import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.moudel.qualify.activity.QualifyInfoActivity;
import com.baidu.bce.moudel.qualify.activity.SelectQualifyTypeActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.fsg.api.BaiduRIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The real-name pages against the stand-in: the status, the face check of cloud-account and passport logins, the type choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QualifyInfoActivityTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    private ConsoleServer server;

    @Before
    public void signIn() {
        server = standIn.server();
        standIn.signIn();
        // The login-type cookie chooses the face-check route; UC selects the cloud-account path
        // used by the first test.
        CookieUtil.setCookie(CONSOLE, "bce-login-type=UC");
        App.isLogin = true;
    }

    @After
    public void noCameraImage() {
        // Clearing the image makes a later test start with no face before the camera unless it
        // sets one.
        BaiduRIM.setImageFile(null);
    }

    @Test
    public void statusShownAndFaceCheckMakesItSenior() throws Exception {
        // The image must be in place before the click, because the liveness check reads it during
        // the check.
        faceBeforeCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        QualifyInfoActivity activity = Robolectric.buildActivity(QualifyInfoActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_status);
        View faceAction = activity.findViewById(R.id.tv_face_action);
        await(() -> "您已完成个人认证".contentEquals(status.getText()));
        // The status shows a primary pass, and only then is the face action offered.
        assertEquals("a primary pass offers the face check", View.VISIBLE, faceAction.getVisibility());

        faceAction.performClick();
        // Success is shown three ways: the action hides, a toast appears, and the server's grade
        // becomes SENIOR while the status text stays the same.
        await(() -> faceAction.getVisibility() == View.GONE);
        assertEquals("活体认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("SENIOR", server.obj("qualify").getAsJsonObject("person").get("gradeStatus").getAsString());
        assertEquals("您已完成个人认证", status.getText().toString());
    }

    @Test
    public void passportLoginFaceCheckThroughThePassportService() throws Exception {
        CookieUtil.setCookie(CONSOLE, "bce-login-type=PASSPORT");
        // the passport session a sign-in left on the device
        RuntimeEnvironment.getApplication().getSharedPreferences("sapi2", Context.MODE_PRIVATE).edit()
                .putString("session.bduss", server.obj("passport").get("bduss").getAsString()).commit();
        // With the passport cookie and stored session, the face check goes through the passport
        // service rather than the cloud-account path.
        QualifyInfoActivity activity = Robolectric.buildActivity(QualifyInfoActivity.class).setup().get();
        View faceAction = activity.findViewById(R.id.tv_face_action);
        await(() -> faceAction.getVisibility() == View.VISIBLE);

        // no face before the camera: not verified
        faceAction.performClick();
        // With no image set, the check fails and a dialog asks the user to retry.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "认证未完成，请重试"));
        // Dismissing it keeps the failure dialog from being the latest one when the second attempt
        // is checked.
        ShadowDialog.getLatestDialog().dismiss();

        // The same action with an image now succeeds and raises the grade to SENIOR.
        faceBeforeCamera();
        faceAction.performClick();
        await(() -> faceAction.getVisibility() == View.GONE);
        assertEquals("SENIOR", server.obj("qualify").getAsJsonObject("person").get("gradeStatus").getAsString());
    }

    @Test
    public void personalTypeOpensTheIdentityPageForPassportLogins() {
        CookieUtil.setCookie(CONSOLE, "bce-login-type=PASSPORT");
        SelectQualifyTypeActivity activity = Robolectric.buildActivity(SelectQualifyTypeActivity.class).setup().get();
        activity.findViewById(R.id.btn_personal).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // For passport logins the personal choice opens a web page at Constant.IDENTITY and closes
        // the type chooser.
        assertEquals(Constant.IDENTITY, page.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /** The face the liveness check's camera will see. */
    private static void faceBeforeCamera() throws IOException {
        // A blank 120x160 bitmap is written as JPEG; the class runs in native graphics mode, so
        // compress writes real image bytes.
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BaiduRIM.setImageFile(face);
    }

    private static boolean find(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text still matches
        // plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
