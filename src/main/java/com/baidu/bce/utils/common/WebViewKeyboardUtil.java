/*
 * assistActivity hooks a global layout listener onto the first child of the content frame. On each
 * layout pass resize compares the visible window height with the root view's height and sizes the
 * child to match. That listener holds the only reference to the instance.
 */
package com.baidu.bce.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Resizes an activity's content to the visible part of its window, so that a web page's input
 * stays above the soft keyboard when the window itself is not resized.
 */
public class WebViewKeyboardUtil {
    private final View child;
    private final FrameLayout.LayoutParams params;
    /**
     * Last visible height handled, starting at 0, so layout passes that leave the height unchanged
     * return early.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new WebViewKeyboardUtil(activity);
    }

    private WebViewKeyboardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        // The cast requires the content frame to give its child FrameLayout params; resize changes
        // this same object in place.
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        // More than a quarter of the root hidden counts as an open keyboard. With a 2000 px root,
        // a visible 1200 px hides 800 > 500 and sets the height to 1200, while a visible 1900 px
        // restores MATCH_PARENT.
        if (fullHeight - usableHeight > fullHeight / 4) {
            params.height = usableHeight;
        } else {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
