/*
 * Before each test the rule records the live threads, starts a ConsoleServer on port 0 from the
 * bundled seed, publishes its URL through the ServerSetting property and resets App's sign-in
 * statics. After the test it waits for running HTTP calls to end, joins the worker threads the
 * test started, closes Sentry, removes the property, stops the server and signs out again. signIn
 * stores a fresh server session as the console cookie. The static await and pullUp helpers are
 * shared by the screen tests.
 */
package com.baidu.bce.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.ServerSetting;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.liaoinstan.springview.widget.SpringView;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * Test rule: starts the back-end stand-in in-process on a free port with the bundled seed and
 * points the server setting at it; stops it and clears the setting afterwards. The app is signed
 * out before each test and again after it (App's login statics outlive a test class).
 */
public class ConsoleStandIn extends ExternalResource {
    /**
     * Base URL for the console cookies and the prefix of the request URLs the tests check.
     */
    public static final String CONSOLE = "https://console.bce.baidu.com/";
    private ConsoleServer server;
    /**
     * Threads alive before the test, so that after() joins only the threads the test started.
     */
    private Set<Thread> threads;

    @Override
    protected void before() throws Throwable {
        threads = Thread.getAllStackTraces().keySet();
        // Port 0 lets the system choose a free port, and url() then carries that port.
        server = new ConsoleServer(ConsoleServer.loadSeed(null)).start(0);
        // The property is set before the test makes any call, so every request in the test goes to
        // this server.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        signedOut();
    }

    @Override
    protected void after() {
        // Calls still under way end in this test, not in the next one (a logout's answer clears
        // the cookies and the passport session of whatever test is running then).
        finishCalls(PostLoginUtil.getOkHttpClient());
        finishCalls(HttpManager.getOkHttpClient());
        // Screens and the SDK stand-ins work on threads of their own that post back to the UI
        // thread: a post that lands in the next test's start, before it has its application,
        // would fail that test.
        long end = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads matching these name patterns are waited for; any other new thread is
            // left running.
            if (!threads.contains(t) && t.getName().matches("Thread-\\d+|sapi2-.*|sofire-.*")) {
                try {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // This restores the interrupt flag; any later join in the loop then throws at
                    // once, so the remaining waits end immediately.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // crash reporting, when a test started it, ends with the test (its handlers and threads)
        Sentry.close();
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
        signedOut();
    }

    private static void signedOut() {
        App.isLogin = false;
        App.isLoginForwardly = true;
        App.userId = "";
        App.isSubUser = false;
        App.isSubUserAdmin = false;
        // Sticky events left over from one test would otherwise be delivered to subscribers in the
        // next test.
        EventBus.getDefault().removeAllStickyEvents();
        // FileProvider keeps the roots it read, and each test has directories of its own
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Waits (5 s at most) until the client has no call running. */
    private static void finishCalls(OkHttpClient client) {
        try {
            // 250 rounds of 20 ms give the 5 s limit; the loop ends as soon as the dispatcher
            // reports no running calls.
            for (int i = 0; i < 250 && client.dispatcher().runningCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public ConsoleServer server() {
        return server;
    }

    /** A console session as sign-in leaves it (cookie bce-session). */
    public void signIn() {
        // newSession gives a token the server recognises, stored under the same cookie name that
        // sign-in leaves behind.
        CookieUtil.setCookie(CONSOLE, "bce-session=" + server.newSession());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit.
        await(condition, 500);
    }

    /** Runs the main looper until the condition holds (rounds of 20 ms at most). */
    public static void await(BooleanSupplier condition, int rounds) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // sleep. After the loop the looper is run once more and the condition is checked again, so
        // a timeout fails with the last state.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Scrolls the list to its end and drags the footer up past its limit. */
    public static void pullUp(SpringView view) {
        ((RecyclerView) view.findViewById(R.id.rv)).scrollBy(0, 100000);
        // The drag goes from y 800 down to y 0, an 800-pixel upward pull, with events spaced 10 ms
        // apart from the same down time.
        long t = SystemClock.uptimeMillis();
        float[] ys = {800, 700, 100, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled once it has been dispatched, so it returns to the pool.
            e.recycle();
        }
    }
}
