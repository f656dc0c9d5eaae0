/*
 * Drives CordovaWebActivity under Robolectric the way a console page would. Setup opens the
 * activity on PAGE and reaches the WebView that Cordova keeps in CordovaActivity's private appView
 * field. It then sends the gap_init prompt to get the bridge secret and the _cordovaNative
 * interface. Each plug-in test calls exec with that secret, and answerFor waits for the reply,
 * which comes either in exec's return value or in the last script the page evaluated. The
 * remaining tests pass URLs and permission requests straight to the WebViewClient and
 * WebChromeClient, while the ConsoleStandIn rule supplies the server and signs the app out around
 * every test.
 */
package com.baidu.bce.moudel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.web.WebActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.ExposedJsApi;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * CordovaWebActivity with a console page: the page opens Cordova's bridge (its gap_init prompt)
 * and calls the plug-ins through it; the answers come back as the script Cordova runs in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaWebActivityTest {
    /**
     * Loaded at setup and also sent as the origin of the gap_init prompt. It must be an origin the
     * bridge accepts, because the refusal test shows an unlisted origin gets an empty answer, and
     * parseInt in setup would then fail.
     */
    private static final String PAGE = "https://console.bce.baidu.com/index_bce_app/#/charge";

    /**
     * Supplies the ConsoleServer used by the upload test and resets App's sign-in statics before
     * and after each test.
     */
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    private CordovaWebActivity activity;
    private WebView webView;
    private ShadowWebView page;
    private ExposedJsApi bridge;
    /**
     * Bridge secret taken from the gap_init answer; every exec call must pass it back.
     */
    private int secret;

    @Before
    public void openPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CordovaWebActivity.class)
                .putExtra(CordovaWebActivity.URL, PAGE);
        // setup() runs the whole create, start and resume sequence, so the page has already been
        // loaded when the field is read below.
        activity = Robolectric.buildActivity(CordovaWebActivity.class, intent).setup().get();
        // appView is declared on CordovaActivity rather than on the subclass, so getDeclaredField
        // must be called on CordovaActivity.class.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        webView = (WebView) ((CordovaWebView) appView.get(activity)).getView();
        page = shadowOf(webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // cordova.js: prompt("", "gap_init:3") asks for the bridge (3: answers evaluated in the page)
        JsPromptResult result = new JsPromptResult(r -> { });
        page.getWebChromeClient().onJsPrompt(webView, PAGE, "", "gap_init:3", result);
        // An empty answer, which is how a refused origin is told no, would make parseInt throw
        // here and fail setup.
        secret = Integer.parseInt(result.getStringResult());
        // Fetched only after gap_init, which is the prompt that asks for the bridge.
        bridge = (ExposedJsApi) page.getJavascriptInterface("_cordovaNative");
    }

    /**
     * The page's answer for callbackId: in exec's return value (an answer ready before exec
     * returns) or, later, in the script Cordova evaluates in the page.
     */
    private String answerFor(String callbackId, String execReturn) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give roughly 10 s, plus the time the looper work takes.
        // exec's return wraps the id in spaces ("S01 id ..."), while the evaluated script quotes
        // it ('id'). Each source is matched with its own delimiters, so "Http1" cannot match
        // "Http10".
        for (int i = 0; i < 500; i++) {
            if (execReturn != null && execReturn.contains(" " + callbackId + " ")) {
                return execReturn;
            }
            // Idling the main looper lets a plug-in result that was posted back get delivered and
            // evaluated in the page.
            shadowOf(Looper.getMainLooper()).idle();
            // After the first round execReturn holds the last evaluated script, so the
            // space-delimited check above is made against that script too.
            execReturn = page.getLastEvaluatedJavascript();
            if (execReturn != null && execReturn.contains("'" + callbackId + "'")) {
                return execReturn;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer for " + callbackId);
    }

    /** A success answer: "S01 id ..." (exec's return) or "'id',true" (the evaluated script). */
    private static boolean success(String answer, String callbackId) {
        // Matches either reply format: the S01 status in exec's return, or the true flag that
        // follows the quoted id in the evaluated script.
        return answer.contains("S01 " + callbackId + " ") || answer.contains("'" + callbackId + "',true");
    }

    @Test
    public void alipayAnswersThePageWithTheUnpaidStatus() throws Exception {
        // exec may return the answer at once or return without it, and answerFor covers both
        // cases.
        String js = answerFor("CDVPayment1",
                bridge.exec(secret, "CDVPayment", "alipay", "CDVPayment1", "[\"app_id=1&biz_content=charge\"]"));
        assertTrue(js, success(js, "CDVPayment1"));
        assertTrue(js, js.contains("4000"));
    }

    @Test
    public void uploadFileReachesTheBackEnd() throws Exception {
        // The temporary file's generated name must come back in the server's reply, which shows
        // the upload arrived under that name.
        File photo = File.createTempFile("receipt", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // A fresh server session makes the upload authorised. It is sent as a header in the
        // arguments, not through the cookie store.
        String cookie = "bce-session=" + standIn.server().newSession();
        String exec = bridge.exec(secret, "CordovaHttpPlugin", "uploadFile", "Http1",
                "[\"https://ticket.bce.baidu.com/api/service/ticket/image_upload\", {}, {\"Cookie\": \""
                        + cookie + "\"}, \"file://" + photo.getPath() + "\", \"image\"]");
        String js = answerFor("Http1", exec);
        assertTrue(js, success(js, "Http1"));
        assertTrue(js, js.contains("SUCCESS") && js.contains(photo.getName()));
    }

    @Test
    public void remotePageOutsideTheAllowListGetsNoBridge() {
        JsPromptResult result = new JsPromptResult(r -> { });
        // A foreign origin, with no WebView at all, still gets an answer, and that answer is the
        // empty string.
        page.getWebChromeClient().onJsPrompt(null, "https://example.org/", "", "gap_init:3", result);
        assertEquals("", result.getStringResult());
    }

    @Test
    public void cancelledNativeLoginAnswersThePageWithAnError() throws Exception {
        // Signed out, so the plug-in has to start LoginActivity before it can answer.
        App.isLogin = false;
        String exec = bridge.exec(secret, "NativeActionPlugin", "showNativeLoginView", "Native1", "[]");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Cancelling the login is delivered back through the activity's result handling, which
        // must turn it into an error answer for Native1.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        String js = answerFor("Native1", exec);
        assertFalse(js, success(js, "Native1"));
    }

    @Test
    public void beianLinkReopensInWebActivity() {
        String beian = "https://beian.bce.baidu.com/beian/h5/index.html#/order";
        // A true return means the WebView does not load the link itself.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, beian));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(beian, next.getStringExtra(WebActivity.URL));
        // After handing the link on, the Cordova activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInLinkWhileSignedOutOpensTheLoginScreen() {
        App.isLogin = false;
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://login.bce.baidu.com/?redirect=x"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The WebView stays on PAGE; the sign-in link is never loaded in it.
        assertEquals(PAGE, page.getLastLoadedUrl());
    }

    /** A page's camera request; records whether it was granted. */
    private static class CameraRequest extends PermissionRequest {
        private final Uri origin;
        boolean granted;

        CameraRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = true;
        }

        @Override
        public void deny() {
        }
    }

    @Test
    public void cameraGoesToListedOriginsAndOthersAfterConfirming() {
        // The app itself holds CAMERA, so only the page's origin decides what happens to each
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraRequest ticket = new CameraRequest("https://ticket.bce.baidu.com/");
        page.getWebChromeClient().onPermissionRequest(ticket);
        // The grant may be posted to the main thread, so the looper is run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticket.granted);

        CameraRequest other = new CameraRequest("https://example.org/");
        page.getWebChromeClient().onPermissionRequest(other);
        shadowOf(Looper.getMainLooper()).idle();
        // A request from an unlisted origin is held back until the user confirms in the dialog.
        assertFalse(other.granted);
        // Clicking tv_confirm in the latest dialog is what grants the held request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.granted);
    }
}
