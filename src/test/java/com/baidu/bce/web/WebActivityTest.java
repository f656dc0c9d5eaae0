/*
 * Drives WebActivity under Robolectric on a console page, calling the Bridge object the activity
 * registers as a JavaScript interface straight from Java and reading back the JavaScript the
 * activity evaluates. openPage builds the activity and takes the WebView out of the container;
 * answerFor polls the main looper and the last evaluated script until the callback for a given id
 * appears. Other tests call the WebChromeClient's permission and file-chooser hooks with
 * hand-built requests and check what is granted or handed back.
 */
package com.baidu.bce.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.fsg.api.BaiduRIM;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/**
 * WebActivity with a console page that calls window.Bridge.exec(service, action, callbackId, args)
 * and is answered with Bridge.callback(callbackId, success, result, message).
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Passed in through the WebActivity.URL extra and expected back as the last loaded URL.
     */
    private static final String PAGE = "https://console.bce.baidu.com/beian/h5/index.html";

    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    private WebActivity activity;
    private WebView webView;
    private ShadowWebView page;
    private Bridge bridge;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.URL, PAGE);
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is expected to be the container's first child.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        page = shadowOf(webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // Fetched under the interface name the page script uses, so exec calls arrive just as they
        // would from the page.
        bridge = (Bridge) page.getJavascriptInterface("Bridge");
    }

    /** Runs the main looper until the page has been called back for callbackId. */
    private String answerFor(String callbackId) throws InterruptedException {
        // Up to 500 rounds of idling plus a 20 ms sleep, about ten seconds; only the latest
        // evaluated script is checked, so a later call for another id would hide this one.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = page.getLastEvaluatedJavascript();
            if (js != null && js.startsWith("Bridge.callback('" + callbackId + "'")) {
                return js;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer for " + callbackId);
    }

    @Test
    public void getCookieValueAnswersThroughBridgeCallback() throws Exception {
        // The cookie is set for the console origin first; the plugin's answer comes back as JSON
        // in the callback's third argument.
        CookieUtil.setCookie("https://console.bce.baidu.com/", "bce-login-type=PASSPORT");
        bridge.exec("BCELoginPlugin", "getCookieValue", "cb1",
                "{\"url\": \"https://console.bce.baidu.com/\", \"name\": \"bce-login-type\"}");
        assertEquals("Bridge.callback('cb1', true, '{\"result\":\"PASSPORT\"}', '')", answerFor("cb1"));
    }

    @Test
    public void unknownPluginIsAnsweredWithAnError() throws Exception {
        bridge.exec("BCEWalletPlugin", "getBalance", "cb2", "{}");
        // A service with no plugin gets success false, an empty result and the message as the
        // fourth argument.
        assertEquals("Bridge.callback('cb2', false, '', '调用的插件不存在！')", answerFor("cb2"));
    }

    @Test
    public void uploadFileReachesTheBackEnd() throws Exception {
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        // The session cookie travels in the args' headers map, not in the cookie store.
        String cookie = "bce-session=" + standIn.server().newSession();
        bridge.exec("BCENetworkPlugin", "uploadFile", "cb3",
                "{\"url\": \"https://ticket.bce.baidu.com/api/service/ticket/image_upload\", \"params\": {\"type\": \"licence\"},"
                        + " \"headers\": {\"Cookie\": \"" + cookie + "\"}, \"filePath\": \"" + photo.getPath()
                        + "\", \"file_name\": \"image\"}");
        String js = answerFor("cb3");
        assertTrue(js, js.startsWith("Bridge.callback('cb3', true, '") && js.contains("SUCCESS"));
        // The answer must mention the uploaded file's name.
        assertTrue(js, js.contains(photo.getName()));
    }

    @Test
    public void optionMenuShowsAndAnswersTheTap() throws Exception {
        bridge.exec("BCENativeActionPlugin", "setOptionMenu", "cb4", "{\"title\": \"帮助\", \"hide\": false}");
        // Idling lets the posted view changes apply before the title bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView right = activity.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("帮助", right.getText().toString());
        right.performClick();
        // The tap answers the same cb4 with keepCallback true.
        assertEquals("Bridge.callback('cb4', true, '{\"keepCallback\":true}', '')", answerFor("cb4"));
    }

    @Test
    public void faceCheckUploadsTheFaceAndOpensTheResultPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File face = File.createTempFile("face", ".jpg");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                Files.newOutputStream(face.toPath()));
        // Supplies the face image for the check; it is reset in finally so later tests do not see
        // it.
        BaiduRIM.setImageFile(face);
        try {
            bridge.exec("BCENativeActionPlugin", "icpLivingBody", "cb5", "{\"chargePersonUuid\": \"C1\","
                    + " \"orderUuid\": \"O1\", \"redirectUrl\": \"https://beian.bce.baidu.com/beian/h5/done\"}");
            // Up to 600 rounds of 20 ms until the activity finishes itself.
            for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), result.getComponent().getClassName());
            // bId takes the orderUuid O1 and is appended to the redirectUrl with aId and source as
            // query parameters.
            assertEquals("https://beian.bce.baidu.com/beian/h5/done?bId=O1&aId=AL1&source=1",
                    result.getStringExtra(WebActivity.URL));
        } finally {
            BaiduRIM.setImageFile(null);
        }
    }

    @Test
    public void cameraGoesOnlyToTheConsolesOwnPages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String origin : new String[]{"https://camera.example/", "https://beian.bce.baidu.com/"}) {
            // A one-element array lets the anonymous request record its decision; "none" stays if
            // neither grant nor deny is called.
            String[] answer = {"none"};
            page.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                @Override public Uri getOrigin() { return Uri.parse(origin); }
                @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                @Override public void grant(String[] resources) { answer[0] = "granted"; }
                @Override public void deny() { answer[0] = "denied"; }
            });
            // Only the console's own origin is expected to be granted; the other is denied.
            assertEquals(origin, origin.contains(".baidu.com") ? "granted" : "denied", answer[0]);
        }
    }

    @Test
    public void albumWithoutStorageAccessGivesTheReasonAndAnswersThePage() {
        // Starts as an empty array, so null afterwards shows the callback really was called with
        // null.
        Uri[][] answer = {new Uri[0]};
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        page.getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, images);
        // The chooser shows a dialog whose content holds a ListView; item 0 is tapped as the album
        // entry.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) sheet.getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("存储权限未开启", ((TextView) activity.findViewById(R.id.permission_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.permission_context)).getText().toString().contains("备案材料"));
        // Without storage permission the reason texts are filled in while ll_permission_bg stays
        // gone, and the page's callback receives null.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_permission_bg).getVisibility());
        assertNull(answer[0]);
    }
}
