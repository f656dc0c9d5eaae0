/*
 * Shows Android toasts: short or long plain-text toasts, or a short toast centered on screen that
 * uses a custom view with an icon and a message; every method returns without showing anything
 * when the message is null or empty.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bce.R;

public class ToastUtil {

    public static void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLonger(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showImageToast(Context context, int ico, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Inflated with no parent, so the layout's root params are not applied; the layout must
        // contain views with the ids icon and tv_message, otherwise the setText or
        // setImageResource call below throws.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view,null,false);
        ImageView iv = (ImageView) toastRoot.findViewById(R.id.icon);
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        tv.setText(msg);
        // ico is a drawable resource id and is passed straight to setImageResource.
        iv.setImageResource(ico);
        toast.show();
    }
}
