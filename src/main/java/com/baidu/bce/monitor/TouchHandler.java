/*
 * Resolves a touch to a view by walking the window's view tree depth first, in raw screen
 * coordinates, and reports the hit to the single registered listener. A view that is not VISIBLE,
 * or that does not contain the point, is skipped with its whole subtree. Children are tried before
 * their parent, so the deepest view with a click listener wins, and a clickable parent is returned
 * only when no descendant matched.
 */
package com.baidu.bce.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the view a touch lands on (the innermost visible view with a click listener under the
 * touch point) and tells the registered listener.
 */
public class TouchHandler {

    public interface OnViewClickListener {
        void onViewClick(MotionEvent event, View view);
    }

    private OnViewClickListener listener;

    public void registerViewClickListener(OnViewClickListener listener) {
        // Replaces any earlier listener; null turns reporting off.
        this.listener = listener;
    }

    public void eventViewHit(Activity activity, MotionEvent event) {
        if (listener == null || activity == null || activity.getWindow() == null) {
            return;
        }
        View hit = findClickable(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        if (hit != null) {
            listener.onViewClick(event, hit);
        }
    }

    private View findClickable(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Runs from the last child down, so children later in order, which are drawn over
            // earlier ones by default, are tried first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    private boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Uses screen coordinates to match getRawX and getRawY. Rect.contains excludes the right
        // and bottom edges, so a view at x 0 with width 100 covers x 0 to 99.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
