/*
 * Header for a SpringView pull-down refresh that works like the load-more footer: it shows pull,
 * release and refreshing texts and spins an icon with a self-reposting Handler message while
 * refreshing. Unlike the footer, its drag heights are fixed in dp and not taken from the measured
 * view. getView must run first, since it sets the views that every other callback uses.
 */
package com.baidu.bce.customview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ScreenUtil;

public class RefreshHeader extends BaseHeader {

    private static final int MSG_WHAT = 291;
    private ImageView ivLoading;
    private TextView tvInfo;
    private LinearLayout llContainer;
    /**
     * Each message rotates the icon 20 degrees and posts the next one 10 ms later, about 2000
     * degrees per second if delivery is not delayed; the loop runs on the looper of the thread
     * that created the header.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ivLoading != null) {
                // 执行旋转
                float rotation = ivLoading.getRotation();
                // 角度
                ivLoading.setRotation(rotation + 20f);
                // 继续延迟发送
                handler.sendEmptyMessageDelayed(MSG_WHAT, 10);
            }
        }
    };
    private Drawable bgDrawable = new ColorDrawable(Color.parseColor("#F6F7FB"));
    private int textColor = Color.parseColor("#333333");
    private int iconColor = Color.parseColor("#2468f2");

    public RefreshHeader() {}
    public RefreshHeader(Drawable bgDrawable, int textColor, int iconColor) {
        this.bgDrawable = bgDrawable;
        this.textColor = textColor;
        this.iconColor = iconColor;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.refresh_header, parent, false);
        llContainer = view.findViewById(R.id.ll_container);
        llContainer.setBackground(bgDrawable);
        ivLoading = view.findViewById(R.id.iv_loading);
        tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setTextColor(textColor);
        ivLoading.setColorFilter(iconColor);
        return view;
    }

    @Override
    public int getDragLimitHeight(View header) {
        // Refresh triggers and springs back at 50 dp, and the header can be pulled to at most 60
        // dp.
        return ScreenUtil.dp2px(50);
    }

    @Override
    public int getDragSpringHeight(View header) {
        return ScreenUtil.dp2px(50);
    }

    @Override
    public int getDragMaxHeight(View header) {
        return ScreenUtil.dp2px(60);
    }

    @Override
    public void onPreDrag(View rootView) {
        // 未拉动时显示的文字
        tvInfo.setText("下拉刷新");
    }

    @Override
    public void onLimitDes(View rootView, boolean overDragLimitHeight) {
        // 释放刷新的文字
        if (!overDragLimitHeight) {
            // False selects the release-to-refresh text, true the pull-down text.
            tvInfo.setText("释放刷新");
        } else {
            tvInfo.setText("下拉刷新");
        }
    }

    @Override
    public void onDropAnim(View rootView, int dropHeight) {
        float rotation = ivLoading.getRotation();
        ivLoading.setRotation(rotation+20);
    }

    @Override
    public void onStartAnim() {
        // 正在刷新
        tvInfo.setText("正在刷新...");
        // 利用Handler实现自定义的刷新动画
        handler.sendEmptyMessage(MSG_WHAT);
    }

    @Override
    public void onFinishAnim() {
        // 移除自定义的动画
        // 刷新完毕
        tvInfo.setText("下拉刷新");
        // A null token clears all queued messages, which stops the spin; the icon keeps whatever
        // rotation it had reached.
        handler.removeCallbacksAndMessages(null);
    }
}
