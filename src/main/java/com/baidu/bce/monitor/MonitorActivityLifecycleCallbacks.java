/*
 * Watches every activity of the app: when one is created, its window's existing Window.Callback is
 * wrapped in a MonitorCallback, which forwards every call unchanged but first reports touch events
 * to Monitor. On resume the activity is stored in the static App.currentActivity. Resume and pause
 * are passed on to Monitor only for BaseActivity subclasses. Other activities are still wrapped
 * and still recorded as current, but none of their events reach Monitor. The remaining lifecycle
 * callbacks do nothing.
 */
package com.baidu.bce.monitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;

public class MonitorActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Window window = activity.getWindow();

        // By default an Activity is its own window callback, so keeping this one as the delegate
        // keeps the activity's own key, touch and menu handling working.
        Window.Callback currentCallback = window.getCallback();
        // Without the saved delegate the window would have no path left to the activity's
        // handlers.
        window.setCallback(new MonitorCallback(activity, currentCallback));

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on every resume and never cleared here, so it holds the most recently resumed
        // activity even after that activity pauses or is destroyed.
        App.currentActivity = activity;
        // The cast is guarded by instanceof, so plain Activity subclasses are skipped without
        // error.
        if(activity instanceof BaseActivity) {
            Monitor.onActivityResumed((BaseActivity)activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(activity instanceof BaseActivity) {
            Monitor.onActivityPaused((BaseActivity)activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * A decorator over the window's original callback; each method delegates and returns the
     * delegate's result untouched, so the activity keeps deciding whether an event is consumed.
     */
    class MonitorCallback implements Window.Callback {

        /**
         * The callback that was on the window before wrapping; every forwarded call goes here.
         */
        private Window.Callback callback;

        /**
         * Used only to decide whether touch events are reported to Monitor.
         */
        private Activity activity;

        MonitorCallback(Activity activity, Window.Callback callback) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return callback.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return callback.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return callback.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return callback.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Monitor sees the touch before the activity does, and nothing it does changes the
            // result, so it cannot consume or block the event.
            if(activity instanceof BaseActivity) {
                Monitor.dispatchTouchEvent((BaseActivity)activity, event);
            }
            // The activity's own return value tells the window whether the touch was handled.
            return callback.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return callback.dispatchTrackballEvent(event);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            callback.onActionModeFinished(mode);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            callback.onActionModeStarted(mode);
        }

        @Override
        public void onAttachedToWindow() {
            callback.onAttachedToWindow();
        }

        @Override
        public void onContentChanged() {
            callback.onContentChanged();
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return callback.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return callback.onCreatePanelView(featureId);
        }

        @Override
        public void onDetachedFromWindow() {
            callback.onDetachedFromWindow();
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return callback.onMenuItemSelected(featureId, item);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return callback.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            callback.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return callback.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return callback.onSearchRequested();
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            callback.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            callback.onWindowFocusChanged(hasFocus);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            // The parameter shadows the field, so this.callback is needed to reach the wrapped
            // window callback.
            return this.callback.onWindowStartingActionMode(callback);
        }

        /**
         * Window.Callback gained this and the method below in API 23; the annotation marks them as
         * reached only from that level on.
         */
        @TargetApi(23)
        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return callback.onSearchRequested(searchEvent);
        }

        @TargetApi(23)
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return this.callback.onWindowStartingActionMode(callback, type);
        }
    }
}
