/*
 * Finishes the given activity on its UI thread after a fixed idle delay. The countdown starts at
 * construction, and each onActivity call restarts it. After shutdown, onActivity only cancels and
 * never schedules again.
 */
package com.baidu.bce.moudel.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, to spare the battery.
 */
public final class InactivityTimer {
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;
    /**
     * A daemon thread, so a pending countdown does not keep the process alive.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "scanner-inactivity");
        t.setDaemon(true);
        return t;
    });
    private final Activity activity;
    private ScheduledFuture<?> future;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        // Cancelling the old countdown before scheduling keeps at most one pending at a time,
        // since both methods are synchronized.
        if (future != null) {
            future.cancel(true);
        }
        if (!timer.isShutdown()) {
            future = timer.schedule(() -> activity.runOnUiThread(activity::finish), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void shutdown() {
        if (future != null) {
            future.cancel(true);
        }
        timer.shutdownNow();
    }
}
