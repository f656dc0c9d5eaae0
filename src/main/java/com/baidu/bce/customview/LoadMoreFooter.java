/*
 * Footer for a SpringView pull-up list that switches a status label between pull, release and
 * loading texts and spins an icon while loading. getView inflates the layout and keeps the views
 * that the drag callbacks use later, so it must run before them. The spin comes from a Handler
 * message that rotates the icon and reposts itself until onFinishAnim clears the queue.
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

import com.liaoinstan.springview.container.BaseFooter;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ScreenUtil;

/**
 * Pull-up load-more footer. The BaseFooter callbacks drive the status text and a spinning icon.
 */
public class LoadMoreFooter extends BaseFooter {

    private static final int MSG_WHAT = 291;
    private ImageView ivLoading;
    private TextView tvInfo;
    private LinearLayout llContainer;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the footer; each message adds 20 degrees and reposts after 10 ms, and the chain stops if
     * ivLoading is null.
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

    public LoadMoreFooter() {}
    public LoadMoreFooter(Drawable bgDrawable, int textColor, int iconColor) {
        this.bgDrawable = bgDrawable;
        this.textColor = textColor;
        this.iconColor = iconColor;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.load_more, parent, false);
        llContainer = view.findViewById(R.id.ll_container);
        llContainer.setBackground(bgDrawable);
        ivLoading = view.findViewById(R.id.iv_loading);
        tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setTextColor(textColor);
        ivLoading.setColorFilter(iconColor);
        return view;
    }

    @Override
    public int getDragLimitHeight(View footer) {
        return footer.getMeasuredHeight();
    }

    @Override
    public int getDragSpringHeight(View footer) {
        return footer.getMeasuredHeight();
    }

    /**
     * Lets the footer be dragged 20 dp past its measured height, while the trigger and spring-back
     * heights equal that height.
     */
    @Override
    public int getDragMaxHeight(View footer) {
        return footer.getMeasuredHeight() + ScreenUtil.dp2px(20);
    }

    @Override
    public void onPreDrag(View rootView) {
        // 未拉动时显示的文字
        tvInfo.setText("上拉加载更多");
    }

    @Override
    public void onLimitDes(View rootView, boolean overDragLimitHeight) {
        // 释放加载的文字
        if (!overDragLimitHeight) {
            // Shows the release text when the flag is false and the pull-up text when it is true.
            tvInfo.setText("释放加载");
        } else {
            tvInfo.setText("上拉加载更多");
        }
    }

    @Override
    public void onDropAnim(View rootView, int dropHeight) {
        // Turns the icon 20 degrees on each drop-animation callback, whatever dropHeight is.
        float rotation = ivLoading.getRotation();
        ivLoading.setRotation(rotation+20);
    }

    @Override
    public void onStartAnim() {
        // 正在加载
        tvInfo.setText("正在加载...");
        // 利用Handler实现自定义的加载动画
        handler.sendEmptyMessage(MSG_WHAT);
    }

    @Override
    public void onFinishAnim() {
        // 移除自定义的动画
        // 加载完毕
        tvInfo.setText("上拉加载更多");
        // Passing null removes every pending message, which ends the self-reposting spin started
        // in onStartAnim.
        handler.removeCallbacksAndMessages(null);
    }
}
