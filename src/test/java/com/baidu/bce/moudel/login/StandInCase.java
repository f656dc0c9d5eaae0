package com.baidu.bce.moudel.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;

import java.util.function.BooleanSupplier;

/** The back-end stand-in for a test (ConsoleStandIn) and a signed-out start. */
public abstract class StandInCase {
    protected static final String CONSOLE = "https://console.bce.baidu.com/";
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();
    protected ConsoleServer server;

    @Before
    public void signedOut() {
        server = standIn.server();
        App.isLogin = false;
        App.isSubUser = false;
        App.isSubUserAdmin = false;
        CookieUtil.clearAllCookie();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A console session as sign-in leaves it (cookie bce-session). */
    protected void signIn() {
        CookieUtil.setCookie(CONSOLE, "bce-session=" + server.newSession());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
