/*
 * Runs MainActivity and its tabs against the ConsoleServer from the ConsoleStandIn rule. Each case
 * steers the result by editing the server's seeded answers or routes before launch. loggedIn signs
 * in and posts the sticky LoginResultEvent; forwardly decides whether the login chain runs, and
 * calling it before or after launch decides whether the event waits for registration or reaches a
 * live screen. selectTab, awaitDialog, text and list all read the activity field, so launch must
 * come first. Back-end answers land after the clicks, so results are polled with await.
 */
package com.baidu.bce.moudel.main;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.login.activity.VerifyActivity;
import com.baidu.bce.moudel.main.console.ProductProvider;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.moudel.main.manage.ProductManageActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.SpUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Predicate;

/**
 * MainActivity and its three tabs against the back-end stand-in: the activity is created as the
 * start path creates it, and a login reaches it as the sticky LoginResultEvent that sign-in posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The account id the server's seed answers with. Tests wait for App.userId to equal it, and
     * the saved product choice is keyed by it.
     */
    private static final String USER_ID = "a1b2c3d4e5f6";

    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    /**
     * Shortcut to the rule's server, taken in setUp once the rule is running.
     */
    private ConsoleServer server;
    /**
     * Set by launch and by orderLinkOpensTheOrderPage; every view helper reads it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        server = standIn.server();
    }

    private MainActivity launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup, so the first tab's views and queued tasks
        // exist before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A login made earlier (not in this run): straight to BeginRequestDataEvent. */
    private void loggedIn() {
        loggedIn(false);
    }

    /** A login as sign-in posts it; forwardly: made in this run (the login chain runs). */
    private void loggedIn(boolean forwardly) {
        // After signIn fills the session, these flags and the sticky event match what a finished
        // sign-in leaves for MainActivity.
        standIn.signIn();
        App.isLogin = true;
        App.isLoginForwardly = forwardly;
        // Posted as sticky so that a screen created later still receives it when it registers.
        EventBus.getDefault().postSticky(new Event.LoginResultEvent());
    }

    private void selectTab(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu)).setSelectedItemId(id);
        // The tab change posts work to the main looper. Idling lets the pager move before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog that matches (the screen may show others too); the last one wins. */
    private static Dialog awaitDialog(Predicate<Dialog> match) throws InterruptedException {
        // There is no early exit: every shown dialog is tested, so found[0] ends as the last match
        // in show order.
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (match.test(d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void bottomNavigationSwitchesTabs() throws Exception {
        launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Tab ids map to pager pages 0, 1 and 2, and each page's own list is found once that page
        // exists.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.rv_hot_products));

        selectTab(R.id.tab_fresh);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.rv_my_products));

        selectTab(R.id.tab_mine);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.rv_menus));
        // The mine tab lists nine menu rows even when no one is signed in.
        assertEquals(9, list(R.id.rv_menus).getAdapter().getItemCount());

        selectTab(R.id.tab_console);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void forcedUpdateAsksForTheStore() throws Exception {
        // The seeded update answer is edited before launch: a higher version code with level must
        // makes the start-up check show a forced-update dialog.
        JsonObject update = server.obj("answers").getAsJsonObject("/bce-app/android_update_info.json")
                .getAsJsonObject("result");
        update.addProperty("versionCode", 2);
        update.addProperty("versionName", "2.0.0");
        update.addProperty("level", "must");
        launch();
        Dialog dialog = awaitDialog(d -> d.findViewById(R.id.btn_update) != null);
        assertEquals("升级到2.0.0版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        // The forced-update dialog has no close icon and cannot be cancelled, so the store button
        // is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_update).performClick();
        // The button opens the store's details page for this package.
        assertEquals("market://details?id=com.baidu.bce", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void orderLinkOpensTheOrderPage() throws Exception {
        loggedIn();
        // The controller is kept so newIntent can deliver a deep link to the running activity, as
        // a real relaunch would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // The page=order query selects the order page, which opens as a CordovaWebActivity with
        // Constant.ORDER_MANAGE as its url.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bce://main?page=order")));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.ORDER_MANAGE, page.getStringExtra("url"));
    }

    @Test
    public void eachTabShowsTheBackEndData() throws Exception {
        loggedIn();
        launch();
        // home: hot words, hot products, product trends, news (campaign + news)
        await(() -> "云服务器".contentEquals(text(R.id.tv_search)));
        await(() -> list(R.id.rv_hot_products).getAdapter().getItemCount() == 1);
        ViewFlipper trends = activity.findViewById(R.id.view_flipper);
        await(() -> trends.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_new_features).getVisibility());
        await(() -> list(R.id.rv_news).getAdapter().getItemCount() == 2);
        // App.userId is set from the account answer, so waiting for it shows the signed-in data
        // has loaded.
        await(() -> USER_ID.equals(App.userId));

        // console: alarm + insufficient, expiring resources, open tickets, my products
        selectTab(R.id.tab_fresh);
        await(() -> "2".equals(text(R.id.tv_alarm)));
        await(() -> "1".equals(text(R.id.tv_renew)));
        await(() -> "3".equals(text(R.id.tv_ticket))); // the seed's three open tickets
        // Six products are listed for this account on the console tab.
        assertEquals(6, list(R.id.rv_my_products).getAdapter().getItemCount());

        // mine: balance, unpaid orders, coupons
        selectTab(R.id.tab_mine);
        await(() -> "128.50".equals(text(R.id.tv_balance)));
        await(() -> "1".equals(text(R.id.tv_need_pay)));
        await(() -> "2".equals(text(R.id.tv_coupon)));
    }

    @Test
    public void loginChainSendsAnAccountWithLoginMfaToVerify() throws Exception {
        // With login MFA enabled in the server's verify status and a login made in this run, the
        // chain sends the user to VerifyActivity with the phone type.
        server.obj("verifyStatus").addProperty("enabledLoginMfa", true);
        loggedIn(true);
        launch();
        Intent[] verify = new Intent[1];
        // Started intents are drained one at a time, skipping any others started during launch
        // until VerifyActivity appears.
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && VerifyActivity.class.getName().equals(next.getComponent().getClassName())) {
                verify[0] = next;
            }
            return verify[0] != null;
        });
        assertEquals("phone", verify[0].getStringExtra("verify_type"));
    }

    @Test
    public void afterLoginTheContractIsAgreed() throws Exception {
        // the login lands once the screen is up: pending at its registration, whether MainActivity
        // hears the BeginRequestDataEvent its own login handler posts depends on the order the
        // JVM lists its methods in (ART lists them by name)
        launch();
        loggedIn();
        // The contract dialog is recognised by its agree view. Only the latest dialog is checked,
        // so any dialog shown later would hide it.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree) != null);
        Dialog contract = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(contract).isCancelable());
        contract.findViewById(R.id.tv_agree).performClick();
        // Agreeing posts to the server, which stores the agreement and the path of the contract
        // page.
        await(() -> server.obj("account").get("contractAgreed").getAsBoolean());
        assertEquals("/iam/agreement-v2.html", server.obj("account").get("contractUrl").getAsString());
        // Agreeing also closes the non-cancelable dialog.
        assertFalse(contract.isShowing());
    }

    @Test
    public void subUserWithoutPhoneIsLoggedOut() throws Exception {
        // The auth-info answer is set to say no phone is bound, for a sub-user.
        server.obj("answers").getAsJsonObject("/api/iam/auth_info").getAsJsonObject("result")
                .addProperty("phoneBound", false);
        // Set before launch and login, so the auth-info check treats the account as a sub-user.
        App.isSubUser = true;
        launch();
        loggedIn();
        Dialog alert = awaitDialog(d -> {
            TextView content = d.findViewById(R.id.tv_content);
            return content != null && content.getText().toString().contains("尚未绑定手机号");
        });
        assertFalse(shadowOf(alert).isCancelable());
        alert.findViewById(R.id.tv_confirm).performClick();
        await(() -> !App.isLogin);
    }

    @Test
    public void failedAccountStatusLogsOutWithAMessage() throws Exception {
        // Any failure on the activation-status route makes the login chain show the account-status
        // toast. The chain runs only for a login made in this run, hence loggedIn(true).
        server.route("/api/iam/account/activate/status", call -> Reply.fail("服务异常"));
        loggedIn(true);
        launch();
        await(() -> "账号激活状态异常！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedFilingCodeOpensTheFilingCheckAfterConsent() throws Exception {
        loggedIn();
        launch();
        activity.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Feeds back scanned text as the scanner's result. Its recordId value becomes the beianId
        // of the page opened after consent.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_text", "https://console.bce.baidu.com/beian/recordInfo?recordId=B1"));
        Dialog consent = awaitDialog(d -> {
            TextView title = d.findViewById(R.id.tv_title);
            return title != null && "百度智能云APP备案隐私政策".contentEquals(title.getText());
        });
        consent.findViewById(R.id.tv_confirm).performClick();
        Intent[] page = new Intent[1];
        // page[0] keeps its first non-null value, so later polls stop draining started intents.
        await(() -> page[0] != null || (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CordovaWebActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("url").endsWith("/pc-to-wap/verify?beianId=B1"));
    }

    @Test
    public void editModeSavesTheProductChoice() throws Exception {
        loggedIn();
        launch();
        selectTab(R.id.tab_fresh);
        RecyclerView products = list(R.id.rv_my_products);
        // Also waits for the user id, since the saved choice below is keyed by it.
        await(() -> USER_ID.equals(App.userId) && products.getChildCount() == 6);
        // The first row's name is kept, to check later that it left the saved choice and can be
        // added back.
        String first = ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString();

        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", text(R.id.tv_edit));
        // Edit mode shows the products plus one add row: 6 + 1 = 7.
        assertEquals(7, products.getAdapter().getItemCount());
        products.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("管理", text(R.id.tv_edit));
        // Leaving edit mode drops the add row and the deleted product: 7 - 1 - 1 = 5.
        assertEquals(5, products.getAdapter().getItemCount());
        Map<String, String> saved = SpUtil.getMap("configProductString");
        String choice = saved.get(USER_ID);
        assertEquals(5, choice.split(",").length);
        // Only the last three characters of the removed name are looked for in the comma-separated
        // saved choice.
        assertFalse(choice.contains(first.substring(first.length() - 3)));
        // the recommended list that other screens read stays whole
        assertEquals(6, ProductProvider.getRecommendProducts().size());

        // "+" in edit mode: the manage screen adds the product back and its choice is saved
        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back in edit mode, the five products take indexes 0 to 4, so index 5 is the add row.
        products.getChildAt(5).findViewById(R.id.iv_add).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductManageActivity.class.getName(), manage.getComponent().getClassName());
        ProductManageActivity manager = Robolectric.buildActivity(ProductManageActivity.class, manage).setup().get();
        RecyclerView all = manager.findViewById(R.id.rv);
        // Measured and laid out by hand so that the RecyclerView creates child views to search.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        for (int i = 0; i < all.getChildCount(); i++) {
            TextView name = all.getChildAt(i).findViewById(R.id.tv_name);
            if (first.contentEquals(name.getText())) {
                all.getChildAt(i).performClick();
            }
        }
        manager.findViewById(R.id.tv_right).performClick();
        // The manage screen's result is handed back by hand, because the two activities were built
        // separately.
        shadowOf(activity).receiveResult(manage, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, products.getAdapter().getItemCount());
        // Adding the removed product back restores six rows and six saved entries.
        assertEquals(6, SpUtil.<String, String>getMap("configProductString").get(USER_ID).split(",").length);
    }

    @Test
    public void consoleReportsAFailedCall() throws Exception {
        // A 500 on the statistic route makes the console tab toast a network error and leaves the
        // alarm counter showing --.
        server.route("/api/overview/statistic", call -> Reply.json(500, new JsonObject()));
        loggedIn();
        launch();
        selectTab(R.id.tab_fresh);
        await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("--", text(R.id.tv_alarm));
    }

    @Test
    public void loginGatedEntriesOpenLoginWhenSignedOut() throws Exception {
        // No loggedIn here, so each gated entry must start LoginActivity instead of its own
        // screen.
        launch();
        activity.findViewById(R.id.iv_msg).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        selectTab(R.id.tab_fresh);
        activity.findViewById(R.id.ll_alarm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        selectTab(R.id.tab_mine);
        activity.findViewById(R.id.ll_top).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
