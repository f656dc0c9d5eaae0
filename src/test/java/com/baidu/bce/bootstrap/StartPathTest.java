/*
 * The ConsoleStandIn rule runs around each test, and setUp fetches that test's application. launch
 * builds SplashActivity from the manifest's launcher intent. It checks that nothing starts before
 * one simulated second and that the splash has finished after it, then returns the next intent.
 * consentDialog builds the consent activity from that intent, keeps it in consent and returns its
 * showing dialog. Each test then clicks the dialog's buttons or presets preferences and follows
 * the intents that result.
 */
package com.baidu.bce.bootstrap;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.bce.R;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: the launcher's splash, the consent on a first start, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity and returns what it starts after its second. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher activity is no longer SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Nothing may be started during setup; the splash's next step waits on the looper.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The paused looper lets the test move the clock, so one second runs whatever the splash
        // scheduled for then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Set by consentDialog so that a test can later check the consent screen has finished.
     */
    private NewPrivacyRightsActivity consent;

    private Dialog consentDialog(Intent intent) {
        assertEquals(NewPrivacyRightsActivity.class.getName(), intent.getComponent().getClassName());
        consent = Robolectric.buildActivity(NewPrivacyRightsActivity.class, intent).setup().get();
        // The latest dialog is assumed to be the consent dialog; any dialog shown after it during
        // setup would be taken instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartAsksConsentThenOpensMainWithThreeTabs() {
        Dialog dialog = consentDialog(launch());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Runs the work the click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(consent.isFinishing());

        // With true as the default, only a stored false passes, so the consent step must have
        // written FIRST_START.
        assertFalse(SpUtil.getBoolean(SpUtil.FIRST_START, true));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView nav = main.findViewById(R.id.bnv_menu);
        // Both the bottom menu and the pager must hold three entries.
        assertEquals(3, nav.getMenu().size());
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void refusingOnceAsksAgainAndOpensNothing() {
        Dialog first = consentDialog(launch());
        first.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Refusing brings up a second, different dialog with its own cancel label, while no
        // activity starts and FIRST_START stays unset.
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals("仍然退出", ((TextView) again.findViewById(R.id.tv_cancel)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SpUtil.getBoolean(SpUtil.FIRST_START, true));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // Stored in advance so that launch skips the consent and goes straight to MainActivity.
        SpUtil.putBoolean(SpUtil.FIRST_START, false);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building and idling MainActivity checks only that it starts without throwing.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterStartLogsAnEarlierPassportSessionInAgain() throws InterruptedException {
        // What an earlier run leaves: consent given, the passport SDK's session, the login type.
        SpUtil.putBoolean(SpUtil.FIRST_START, false);
        // commit stores the values synchronously, before the splash is built.
        app.getSharedPreferences("sapi2", Context.MODE_PRIVATE).edit()
                .putString("session.bduss", "BDUSS-demo-1001").putString("session.uid", "1001").commit();
        CookieUtil.setCookie("https://console.bce.baidu.com/", "bce-login-type=PASSPORT");

        launch();
        // Waits through ConsoleStandIn.await because App.isLogin is set some time after launch
        // returns.
        await(() -> App.isLogin);
        // After the restored login, isLoginForwardly must be false and a sticky LoginResultEvent
        // must sit on the default EventBus, where subscribers that register later still receive
        // it.
        assertFalse(App.isLoginForwardly);
        assertNotNull(EventBus.getDefault().getStickyEvent(Event.LoginResultEvent.class));
    }
}
