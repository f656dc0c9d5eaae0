/*
 * Title bar built by inflating a layout into this LinearLayout, with a left icon and text, a
 * centre title, and a right slot that holds either an icon or a text. The constructors call init
 * to find the child views, and every setter writes straight to them. The right-side setters hide
 * one of the two right views while showing the other.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ImageLoader;

public class TitleView extends LinearLayout {
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * color is a color resource id resolved through getResources(), unlike setRightTextAndColor,
     * which takes a resolved color value.
     */
    public void setTitle(String title, int color) {
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(color));
    }

    /**
     * Has the same effect as setTitle(String).
     */
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(getResources().getColor(color));
    }

    public void setLeftIcon(int iconRes) {
        ivLeft.setImageResource(iconRes);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setLeftText(String text, int color) {
        tvLeft.setText(text);
        tvLeft.setTextColor(getResources().getColor(color));
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setLeftTextClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setRightIcon(int iconRes) {
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ivRight.setImageResource(iconRes);
    }

    /**
     * Shows the icon view and hands the URL to ImageLoader to fill it.
     */
    public void setRightIcon(String url) {
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ImageLoader.loadImage(getContext(), url, ivRight);
    }

    public void setRightText(String text) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setRightText(String text, int resColor) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(getResources().getColor(resColor));
    }

    /**
     * Shows or hides both right views together, so after true the icon and the text may both be
     * visible, unlike with the other right setters.
     */
    public void setRightVisible(boolean isVisible) {
        if (isVisible) {
            tvRight.setVisibility(VISIBLE);
            ivRight.setVisibility(VISIBLE);
        } else {
            tvRight.setVisibility(GONE);
            ivRight.setVisibility(GONE);
        }
    }

    public void setRightTextAndColor(String text, int color) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(color);
    }

    /**
     * Also forces the text view visible and the icon hidden, then sets only the text view's
     * enabled state.
     */
    public void setRightEnable(boolean enable) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setEnabled(enable);
    }

    /**
     * The same listener goes on both right views, so it fires whichever one is showing.
     */
    public void setRightClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
    }
}
