/*
 * launch runs the loop. Each round builds the started activity, drains the looper, saves a picture
 * through capture, lets three seconds pass and takes the next activity the application started.
 * settle moves Robolectric's paused main looper forward in steps with real sleeps between them.
 * capture draws the window and, when shownBy matches, its dialog. The ConsoleServer is stopped in
 * finally whatever the loop does.
 */
package com.baidu.bce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.baidu.bce.network.ServerSetting;
import com.baidu.bce.standin.ConsoleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the back-end stand-in (its seed: the system property standin.seed, else the bundled one)
 * and points the server setting at it, then starts the app as a device would: the launcher intent
 * of its manifest, then each activity the app itself starts, until no new one comes. This class does only the host's part (creating the
 * activities the app asks for and letting time pass); the screens are the app's. A PNG of each
 * screen shown goes to target/screens (or the directory the system property screens.dir names).
 * Not a test: the README's start command runs it, the default test run does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // start(0) lets the server choose a free port. Its url goes into the
        // ServerSetting.PROPERTY system property before the first activity is built.
        ConsoleServer server = new ConsoleServer(ConsoleServer.loadSeed(System.getProperty("standin.seed"))).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        System.out.println("back-end stand-in at " + server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // At most ten screens, so an app that keeps starting activities still ends; a null
            // intent, meaning nothing new started, ends the loop sooner.
            for (int screen = 1; next != null && screen <= 10; screen++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start, postCreate, resume and visible, so the decor is laid
                // out before it is drawn.
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // A zero duration runs only the tasks already due, so the first picture shows the
                // screen before its timers fire.
                settle(Duration.ZERO);
                capture(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
                System.out.println("screen " + screen + ": " + type.getName());
                // Let the screen's own timers run (the splash waits one second).
                settle(Duration.ofSeconds(3));
                // Takes the next recorded activity start, or null when the app started nothing
                // more.
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, including work that comes back from background threads. */
    private static void settle(Duration time) throws InterruptedException {
        // Five steps of a fifth each. For 3 s that is five 600 ms advances, each followed by a 100
        // ms real sleep so background threads can post back, then an idle that runs what they
        // posted.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(5));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean shownBy(Dialog dialog, Activity activity) {
        // Walks the dialog's chain of context wrappers down to the base; returns true if the
        // activity appears anywhere in it.
        for (Context c = dialog.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c == activity) {
                return true;
            }
        }
        return false;
    }

    /** The activity's window, with a dialog it shows drawn over it (dimmed behind, centred). */
    private static void capture(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1 px in each direction, since createBitmap rejects a zero size when the decor
        // was never laid out.
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is drawn, and only while it is showing and belongs to this
        // activity, so a dialog left from an earlier screen is not painted over a later one.
        if (dialog != null && dialog.isShowing() && shownBy(dialog, activity)) {
            View dialogView = dialog.getWindow().getDecorView();
            // Alpha 0x99, 153 of 255, lays about 60 percent black over the screen behind the
            // dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: for a 1080×1920 window and an 800×600 dialog the offset is (140,
            // 660).
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
