/*
 * Shows a transparent, undimmed dialog with a spinning icon and a text label from the
 * dialog_loading layout. getInstance keeps one shared dialog per context. showDialog builds the
 * rotation and then shows the dialog; onCreate runs on first show to set up the window and find
 * the views, and onStart then starts the rotation on the icon. Because of that order, showDialog
 * has to run before the first show.
 */
package com.baidu.bce.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bce.R;

/**
 * Description 加载对话框
 */

public class LoadingDialogUtil extends Dialog {
    private ImageView ivIcon;
    private TextView tvLoadtext;
    /**
     * Built by showDialog and started in onStart; null until showDialog has run.
     */
    private AnimationSet animationSet;
    /**
     * Shared across callers and recreated whenever getInstance is passed a different context.
     */
    private static LoadingDialogUtil instance;
    /**
     * The context this instance was created for; getInstance compares it by reference, not with
     * equals.
     */
    private Context ownerContext;

    public LoadingDialogUtil(Context context) {
        super(context);
    }

    public LoadingDialogUtil(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialogUtil getInstance(Context context) {
        // Later calls return the existing dialog only when they pass the same context.
        if (instance == null || instance.ownerContext != context) {
            instance = new LoadingDialogUtil(context);
            instance.ownerContext = context;
        }
        return instance;
    }

    public LoadingDialogUtil(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void setIvIcon(int resourdID) {
        ivIcon.setImageResource(resourdID);
    }

    private void setTvLoadtext(String loadtext) {
        tvLoadtext.setText(loadtext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView below, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // A transparent background with no dimming leaves the screen behind visible, so only the
        // layout's own views appear.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.getWindow().setDimAmount(0.0f);
        setContentView(R.layout.dialog_loading);
        // The back key can dismiss the dialog, but a tap outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        ivIcon = (ImageView) findViewById(R.id.iv_loading);
        tvLoadtext = (TextView) findViewById(R.id.tv_loading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needs animationSet from showDialog; ivIcon is already set because onCreate runs before
        // onStart.
        ivIcon.startAnimation(animationSet);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each call replaces animationSet with a new set before showing the dialog.
     */
    public void showDialog() {
        animationSet = new AnimationSet(true);
        // Rotates about the icon's centre, half of its own width and height, taking 1000 ms per
        // turn with no pause between turns.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        //无限旋转
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //无延时
        rotateAnimation.setStartOffset(0);
        //转的速度
        rotateAnimation.setDuration(1000);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        // The set was created with shareInterpolator true, so this linear interpolator also drives
        // the rotation and keeps its speed constant.
        animationSet.setInterpolator(lin);
        animationSet.addAnimation(rotateAnimation);
        super.show();
    }
}
