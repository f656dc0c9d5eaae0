/*
 * Dialog that builds its view in code: a ListView of BottomMenu rows above a padded cancel row, in
 * a vertical LinearLayout. The window is anchored to the bottom, spans the full width and uses a
 * slide-in animation. The cancel row dismisses the dialog until setOnCancleClikListener replaces
 * that action, and item clicks reach the listener only as a position.
 */
package com.baidu.bce.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.common.dialog.adapter.BottomMenu;
import com.baidu.bce.common.dialog.adapter.BottomMenuAdapter;
import com.baidu.bce.utils.common.ScreenUtil;

import java.util.List;

/**
 * A menu that slides in at the bottom of the screen, with a cancel row under it. The callers
 * close it themselves from their listeners.
 */
public class BottomSheetDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final TextView tvCancel;
    private final ListView listView;

    public BottomSheetDialog(Context context, List<BottomMenu> menus) {
        super(context, R.style.dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.default_bg));

        listView = new ListView(context);
        BottomMenuAdapter adapter = new BottomMenuAdapter(context);
        adapter.setData(menus);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextSize(16);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextColor(Color.parseColor("#333333"));
        tvCancel.setBackgroundColor(Color.WHITE);
        int padding = ScreenUtil.dp2px(14);
        tvCancel.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = ScreenUtil.dp2px(8);
        root.addView(tvCancel, cancelParams);
        // This default dismiss is lost once setOnCancleClikListener sets another listener, which
        // must then close the dialog itself.
        tvCancel.setOnClickListener(v -> dismiss());

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Window settings follow setContentView and override the dialog style: anchored to the
            // bottom, full width, and as tall as the list plus the cancel row.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_in_style);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnCancleClikListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only the position is passed on; the parent, view and id are dropped, and each call
        // replaces the previous listener.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
    }
}
