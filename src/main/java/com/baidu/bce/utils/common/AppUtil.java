/*
 * Small app-wide helpers. They escape a user-agent string and read the app's package and version
 * through the App singleton, falling back to fixed values. They also hide the soft keyboard, color
 * part of a TextView, and launch the web, Cordova web or login screens. The launch helpers set no
 * FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context.
 */
package com.baidu.bce.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.web.WebActivity;

public class AppUtil {
    public static String encodeUserAgent(String ua) {
        if (TextUtils.isEmpty(ua)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char c;
        for (int i = 0, length = ua.length(); i < length; i++) {
            c = ua.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getPackageName() {
        return App.getApp().getPackageName();
    }

    public static String getVersionCode() {
        try {
            return String.valueOf(App.getApp().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "100000"; // 出现异常时给一个默认值
        }
    }

    public static String getVersionName() {
        try {
            return App.getApp().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0.0"; // 出现异常时给一个默认值
        }
    }

    /**
     * Returns quietly when there is no activity, no input manager, an inactive input method, or no
     * focused view with a window token. Otherwise it hides the keyboard for the focused view's
     * window.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View v = activity.getCurrentFocus();
        if (imm == null || !imm.isActive() || v == null || v.getWindowToken() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens the plain WebActivity; showWebPage below sends the same status bar and url extras to
     * CordovaWebActivity instead.
     */
    public static void newShowWebPage(Context context, String url) {
        Intent intent1 = new Intent(context, WebActivity.class);
        intent1.putExtra("status_bar_color", R.color.white);
        intent1.putExtra("statusBarDarkFont", true);
        intent1.putExtra("url", url);
        context.startActivity(intent1);
    }

    /**
     * Colors the characters from start (inclusive) to end (exclusive) of the current text. end is
     * clamped to the text length, so text of length 10 with start 2 and end 15 is colored from 2
     * to 10. Empty text is left unchanged.
     */
    public static void setTextSpan(TextView textView, int start, int end) {
        CharSequence charSequence = textView.getText();
        if (!TextUtils.isEmpty(charSequence)) {
            if (charSequence.length() < start - 1) {
                return;
            }
            if (end > charSequence.length()) {
                end = charSequence.length();
            }

            SpannableString spanString = new SpannableString(charSequence);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2468f2"));
            // INCLUSIVE_EXCLUSIVE means text inserted at start joins the span, while text inserted
            // at end does not.
            spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
        }

    }

    public static void showWebPage(Context context, String url) {
        Intent intent = new Intent(context, CordovaWebActivity.class);
        intent.putExtra("status_bar_color", R.color.white);
        intent.putExtra("statusBarDarkFont", true);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Starts LoginActivity with no extras or flags.
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
