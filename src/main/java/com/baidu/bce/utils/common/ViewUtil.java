/*
 * Static helpers for Android views: resource-name lookup, finding or creating a root frame in an
 * activity, a brightness test for colors, detaching a view from its parent, and reflection-based
 * tweaks to Material bottom navigation and tab layouts. The reflection helpers read private fields
 * by name inside try blocks that swallow every exception, so when a field is absent they leave the
 * view unchanged. The methods share no state.
 */
package com.baidu.bce.utils.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class ViewUtil {
    
    public static void adjustNavigationIcoSize(BottomNavigationView bnv, int size) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bnv.getChildAt(0);
    }

    /**
     * 删除bnv的动画
     * @param bnv 要删除动画的导航栏
     */
    @SuppressLint("RestrictedApi")
    public static void disableBottomNavigationShiftMode(BottomNavigationView bnv) {
        if (bnv == null) {
            return;
        }
        // The first child is assumed to be the menu view; this cast sits outside the try, so a
        // ClassCastException here propagates to the caller.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bnv.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is reset only after the write, which has already taken effect on
            // menuView.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // set once again checked value, so view will be updated
                item.setShifting(false);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception ignored) {
        }
    }

    public static String getResourceName(Context context, int id) {
        // -1 is treated as no id and gives an empty string; an unknown id also gives an empty
        // string through the caught NotFoundException.
        if (-1 == id) {
            return "";
        }
        String idstr = "";
        try {
            idstr = context.getResources().getResourceName(id);
        } catch (android.content.res.Resources.NotFoundException ignored) {
        }
        return idstr;
    }

    public static FrameLayout getRootFrame(Activity activity) {
        // Tries, in order, the content view if it is a FrameLayout, then the decor view's last
        // child, and otherwise appends a new full-size FrameLayout to the decor view.
        View view = activity.findViewById(android.R.id.content);
        if (null != view && view instanceof  FrameLayout) {
            return (FrameLayout) view;
        } else {
            ViewGroup contentview = (ViewGroup) activity.getWindow().getDecorView();
            int count = contentview.getChildCount();
            view = contentview.getChildAt(count - 1);
            if (null != view && view instanceof  FrameLayout) {
                return (FrameLayout) view;
            } else {
                FrameLayout frameLayout = new FrameLayout(activity);
                activity.getActionBar().getHeight();
                // -1 for both width and height is MATCH_PARENT, so the new frame covers the whole
                // decor view.
                contentview.addView(frameLayout, new ViewGroup.LayoutParams(-1, -1));
                return frameLayout;
            }
        }
    }

    public static ViewGroup getRootView(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns the first child of the content container, the root of the layout given to
        // setContentView; getChildAt gives null when the container is empty.
        return (ViewGroup) container.getChildAt(0);
    }

    public static String getSimpleResourceName(Context context, int id) {
        if (-1 == id) {
            return "";
        }
        String idstr = "";
        try {
            idstr = context.getResources().getResourceName(id);
            int pos = idstr.indexOf("/");
            // Strips the package and type prefix, e.g. "com.app:id/btn_ok" becomes "btn_ok"; with
            // no slash pos is -1 and substring(0) keeps the whole name.
            idstr = idstr.substring(pos+1);
        } catch (Resources.NotFoundException ignored) {
        }
        return idstr;
    }

    /**
     * check Whether to Use Dark Text
     * 反色算法
     * @param color 颜色
     * @return 是否明亮
     */
    public static boolean isLightColor(int color) {
        // Weighted brightness scaled to 0..1, and the color counts as light only when it is above
        // 0.5; e.g. white gives 1.0 (light), pure red gives 0.299 (dark), and exactly 0.5 is dark.
        double grayLevel = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return 1.0 - grayLevel < 0.5;
    }

    public static void removeParent(View view) {
        // Does nothing when the view has no parent or the parent is not a ViewGroup; detaching
        // first lets the view be added to another parent.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    public static void setIndicator(Context context, TabLayout tabLayout, float leftDip, float rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field; if no such field exists,
            // NoSuchFieldException is caught below and the tabs are left unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            int left = ScreenUtil.dp2px(leftDip);
            int right = ScreenUtil.dp2px(rightDip);

            int childCount = ll_tab.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 shares the strip width equally among the tabs, and the
                // left and right margins, converted from dip to px, then narrow each tab by the
                // same amount.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            return;
        }
    }

}
