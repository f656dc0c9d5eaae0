/*
 * Converts dp to pixels and reads the screen and status bar sizes. Every method except
 * getStatusBarHeight reads the system resources' display metrics, not an activity's.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion, from the system display metrics.
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which truncates to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        // getIdentifier returns 0 when the platform dimension is missing, so the height falls back
        // to 24 dp, rounded the same way.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (24 * metrics.density + 0.5f);
    }
}
