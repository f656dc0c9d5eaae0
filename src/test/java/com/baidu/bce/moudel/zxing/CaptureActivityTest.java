/*
 * Exercises CaptureActivity with real zxing decoding. QR codes are built with QRCodeWriter and
 * delivered either as a PNG picked through the album intent or as NV21 preview frames pushed
 * through Robolectric's shadow camera. Setup grants camera and storage permissions and gives the
 * media player shadow a duration for the beep. The camera opened through CameraManager's singleton
 * is closed after every test. The tests check what the activity does with decoded text: returning
 * it with RESULT_OK, refusing it with a toast, or offering it to a browser through a chooser.
 * Native graphics mode makes bitmap pixels and PNG encoding real, which decoding depends on.
 */
package com.baidu.bce.moudel.zxing;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.moudel.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The scanner: codes from an album picture and from camera preview frames, decoded by zxing, and the result rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    private CaptureActivity activity;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the beep sound's length, as the media framework would read it
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The activity must be built after the permissions and the media info provider are set, so
        // that its start-up sees them.
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    @After
    public void closeCamera() {
        // CameraManager.get() is a singleton that outlives the activity, so closing the driver
        // here keeps a camera opened in one test from staying open into the next.
        CameraManager.get().closeDriver();
    }

    @Test
    public void consoleUrlFromAlbumPictureIsReturned() throws Exception {
        String url = "https://console.bce.baidu.com/beian/recordInfo?recordId=R1";
        // The checks that follow run right after pickPicture, so decoding the picture and setting
        // the result both happen before receiveResult returns.
        pickPicture(url);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.BUNDLE_SCAN_RESULT_TEXT));
    }

    @Test
    public void blacklistedTextIsRefused() throws Exception {
        // For this text the activity shows the "Scan failed!" toast and finishes with
        // RESULT_CANCELED.
        pickPicture("http://@www.baidu.com:@www.baidu.com/login");
        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Refused text must not be passed to a browser either, so nothing may be started after the
        // album intent.
        assertEquals("no browser is offered", null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherTextIsOfferedToABrowser() throws Exception {
        // a host that only ends like the console's domain is not returned to the caller
        String url = "https://console.baidu.com.example.net/login";
        // Registers one activity for ACTION_VIEW of exactly this URL, so the package manager
        // reports a handler and the activity offers a chooser.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        pickPicture(url);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The text goes to the chooser, not back to the caller, so the result stays cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void otpauthCodeFromCameraPreviewGoesBackWithTorchOn() throws Exception {
        // the device creates the preview surface; the camera is Robolectric's
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // Robolectric creates no surface, so the callback is called by hand; this is what opens
        // the camera for the preview.
        activity.surfaceCreated(preview.getHolder());
        // The private field camera is read by reflection to reach the shadow camera that preview
        // frames are pushed through.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The frames below are built for 320 by 240, so the preview size has to be set to match.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);

        // The flash button sets torch mode, and await runs the looper until the camera parameters
        // report it.
        activity.findViewById(R.id.iv_flash_light).performClick();
        await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));

        // a frame without a code: the handler asks for the next one
        byte[] blank = new byte[320 * 240 * 3 / 2];
        Arrays.fill(blank, (byte) 0xEB);
        shadowOf(camera).invokePreviewCallback(blank);
        String otp = "otpauth://totp/Console:alice?secret=JBFHX9CSUMMI2IFV&issuer=Console";
        // A 180-pixel code in a 320 by 240 frame leaves 30 pixels above and below it and 70 pixels
        // on each side.
        shadowOf(camera).invokePreviewCallback(nv21(qr(otp, 180), 320, 240));
        // Decoding happens off the main thread, so the test waits for the activity to finish
        // instead of checking at once.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(otp, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.BUNDLE_SCAN_RESULT_TEXT));
    }

    /** Opens the album from the title bar and picks a picture holding a QR code of text. */
    private void pickPicture(String text) throws Exception {
        // tv_right in the title bar opens the album.
        activity.findViewById(R.id.tv_right).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start appears in both the for-result list and the plain started list. Taking it
        // here means later getNextStartedActivity calls see only what the activity starts after
        // the pick.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        // QRCodeWriter pads the code to the requested 300 pixels, so every bitmap pixel maps to
        // one matrix cell.
        BitMatrix matrix = qr(text, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity must still be open before the picked picture arrives, so finishing later
        // can only come from the result.
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static BitMatrix qr(String text, int size) throws WriterException {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    /** A preview frame (NV21) showing the code in the middle of a white scene. */
    private static byte[] nv21(BitMatrix code, int width, int height) {
        // Filling with 128 sets the chroma part to neutral, and the loop then overwrites only the
        // luma plane in the first width*height bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // The code is centred: (320 - 180) / 2 = 70 and (240 - 180) / 2 = 30.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are checked before code.get, so the matrix is never read outside its
                // own size.
                boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                // Dark modules get luma 16 and everything else gets 235, the same value the blank
                // frame is filled with.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
