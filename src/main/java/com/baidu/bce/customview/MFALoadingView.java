/*
 * Pie-style countdown that fills the view's bounds with the back color, then draws a wedge in the
 * current color from the progress angle round to twelve o'clock, so the wedge shrinks as progress
 * grows. setProgress stores the value and picks the safe or warning color, and onDraw invalidates
 * itself so that each frame picks up the latest progress.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bce.R;

public class MFALoadingView extends View {
    public static final int mPeriodTimeMillis = 30000;
    public static final int mMaxProgress = 3000;
    public static final int mRefreshPeriod = 1000;

    // 超过2200之后，进度条变成警告色
    public static final int mThresholdTimeMillis = 22000;
    /**
     * Matches the time threshold on the progress scale: 22000 / 30000 * 3000 = 2200.
     */
    public static final float mThresholdProgress = 2200.0F;
    private Paint mPaint;
    private double mProgress;
    // 背面颜色
    private int mBackColor;
    //已经过区域颜色
    private int mSafeColor;
    private int mWarningColor;
    private int mColor;

    public MFALoadingView(Context context) {
        this(context, null);
    }

    public MFALoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MFALoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MFALoadingView);
        // 属性下标：1 已经过颜色，2 警告颜色，0 背面颜色
        mSafeColor = ta.getColor(1, getResources().getColor(R.color.mfa_safe_color));
        mWarningColor = ta.getColor(2, getResources().getColor(R.color.mfa_warning_color));
        mBackColor = ta.getColor(0, getResources().getColor(R.color.mfa_back_color));
        ta.recycle();
        mColor = mSafeColor;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        mPaint.setColor(mBackColor);
        canvas.drawArc(rectF, 270, 360, true, mPaint);
        mPaint.setColor(mColor);
        // Angles run clockwise from three o'clock, so -90 is twelve o'clock. Progress 0 gives
        // start -90 and sweep 360, a full wedge; 1500 gives start 90 and sweep 180; 3000 gives
        // start 270 and sweep 0.
        float progress = (float) (mProgress * 360 / mMaxProgress - 90);
        canvas.drawArc(rectF, progress, 270 - progress, true, mPaint);
        invalidate();
    }

    public void setProgress(double progress) {
        this.mProgress = progress;
        if(progress >= mThresholdProgress){
            this.mColor = mWarningColor;
        }else {
            this.mColor = mSafeColor;
        }
    }
}
