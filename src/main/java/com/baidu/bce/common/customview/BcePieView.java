/*
 * Draws a pie or donut chart from a list of PieData, with a leader line and a percentage label per
 * slice and an optional centered caption. setPieData copies the list and runs processData, which
 * writes each slice's rounded ratio, start angle and sweep angle back into the PieData objects.
 * onDraw then sizes the pie box from the current view size, paints the wedges and the hole, and
 * draws labels in list order. A label is skipped when its slice is narrower than mMinimumDrawAngel
 * or when its text box would overlap the previously drawn label. The last label is also checked
 * against the first one. Height is derived from the outer radius, the first marker segment and the
 * label height; width follows the parent's measure spec.
 */
package com.baidu.bce.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ScreenUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BcePieView extends View {
    private static final int DEFAULT_INNER_RADIUS_DP = 0;
    private static final int DEFAULT_MARKER_LINE1_DP = 15;
    private static final int DEFAULT_MARKER_LINE2_DP = 10;
    private static final int DEFAULT_OUT_RADIUS_DP = 80;
    private static final int DEFAULT_PADDING = 2;
    private static final int DEFAULT_TEXT_SIZE_SP = 10;
    /**
     * Mid-slice angles strictly between these two bounds lie on the left half of the circle,
     * because canvas angles run clockwise from the 3 o'clock direction.
     */
    private static final float FIRST_QUADRANT_EDGE = 90;        //行过1，2象限的弧度
    private static final float THIRD_QUADRANT_EDGE = 270;     //行过3，4象限的弧度
    private List<PieData> dataList;
    /**
     * Scratch box for the label being placed. It is rewritten for every slice before the overlap
     * checks.
     */
    private Rect mCurrentTextRect;
    private DecimalFormat mDecimalFormat;
    /**
     * Box of slice 0's label, kept so the last label, which sits next to the first on the circle,
     * can be checked against it.
     */
    private Rect mFirstTextRect;
    private int mHoleColor = Color.WHITE;
    private boolean mIsDrawRatioOnly;
    private Paint mLinePaint;
    private float mMarkerLine1;
    private float mMarkerLine2;
    /**
     * In degrees and compared with each slice's integer sweep. Slices below it lose only their
     * line and label.
     */
    private float mMinimumDrawAngel = 18;               //饼图中能绘制的每一块的最小角度
    private float mPieInnerRadius;
    private RectF mPieNormalRectF;
    private float mPieOuterRadius;
    private Paint mPiePaint;
    /**
     * Box of the most recently drawn label. It stays empty until some label is drawn and is not
     * updated by skipped labels.
     */
    private Rect mPreTextRect;
    private float mTextBaseline;
    private int mTextColor;
    private float mTextHeight;
    private TextPaint mTextPaint;
    private int mTextSize;

    private int centerTextSize = DEFAULT_TEXT_SIZE_SP;

    private int centerTextColor = Color.BLACK;

    private String centerText = "";

    public BcePieView(Context context) {
        this(context, null);
    }

    /**
     * 在饼图内部的中间绘制文本
     */
    private void drawCenterText(Canvas canvas) {
        // Slice labels and the center caption share mTextPaint, so color and size are set again
        // for the caption on every draw.
        mTextPaint.setColor(centerTextColor);
        mTextPaint.setTextSize(centerTextSize);
        // The width is the sum of each glyph width rounded up, which gives an integer used to
        // center the text horizontally.
        int textWidth = 0;
        if (!TextUtils.isEmpty(centerText)) {
            float[] widths = new float[centerText.length()];
            mTextPaint.getTextWidths(centerText, widths);
            for (int i = 0; i < centerText.length(); i++) {
                textWidth += (int) Math.ceil(widths[i]);
            }
        }

        // The vertical center is used as the text baseline, so the caption sits just above the
        // exact middle.
        canvas.drawText(centerText, getWidth() / 2 - textWidth / 2, getHeight() / 2, mTextPaint);
    }

    private void drawPie(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        //绘制饼图各区域
        for (PieData pieData : dataList) {
            mPiePaint.setColor(pieData.getColor());
            // Zero-degree slices are skipped because drawArc would add nothing for them.
            if (pieData.getSweepAngel() == 0) {
                continue;
            }
            canvas.drawArc(mPieNormalRectF, pieData.getStartAngel(), pieData.getSweepAngel(), true, mPiePaint);
        }
        // The hole is painted over the wedges to turn the pie into a donut. With the default inner
        // radius of 0 dp it has no visible size.
        mPiePaint.setColor(mHoleColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mPieInnerRadius, mPiePaint);
    }

    private void drawPieceLineAndText(int index, Canvas canvas) {
        final PieData pieData = dataList.get(index);
        // Only the leader line and label are suppressed here. drawPie still paints the wedge of a
        // narrow slice.
        if (pieData.getSweepAngel() < mMinimumDrawAngel) {
            return;
        }
        String text;
        // A single slice is labelled "100%" directly instead of using its computed ratio.
        if (dataList.size() == 1) {
            text = "100%";
        } else {
            // Ratios are shown with two decimals, and negative ratios are clamped to 0.
            text = String.format(Locale.getDefault(), "%.2f%s",
                    pieData.getRatio() > 0 ? pieData.getRatio() : 0, "%");
        }
        // Unless only ratios are wanted, the label becomes "name(ratio)".
        if (!mIsDrawRatioOnly) {
            text = String.format(Locale.getDefault(), "%s(%s)", pieData.getName(), text);
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float textWidth = mTextPaint.measureText(text);
        // The line starts at the slice's middle angle. Start and sweep are ints, so the halving
        // truncates: a start of 90 with a sweep of 45 gives 90 + 22 = 112 degrees.
        float startAngel = pieData.getStartAngel() + pieData.getSweepAngel() / 2;
        // The angle is normalized into [0, 360) so the quadrant test below sees a single range.
        startAngel = startAngel % 360;
        if (startAngel < 0) {
            startAngel = startAngel + 360;
        }
        Path path = new Path();
        path.close();
        //绘制饼图到字母前的第一拐点直线的线条
        float firstMarkerX = (float) (getWidth() / 2 + mPieOuterRadius * Math.cos(Math.toRadians(startAngel)));
        float firstMarkerY =
                (float) (getHeight() / 2 + mPieOuterRadius * Math.sin(Math.toRadians(startAngel)));
        path.moveTo(firstMarkerX, firstMarkerY);
        // The first segment continues radially outward by mMarkerLine1 beyond the rim.
        float secondMarkerX =
                (float) (getWidth() / 2 + (mMarkerLine1 + mPieOuterRadius) * Math.cos(
                        Math.toRadians(startAngel)));
        float secondMarkerY =
                (float) (getHeight() / 2 + (mMarkerLine1 + mPieOuterRadius) * Math.sin(
                        Math.toRadians(startAngel)));
        path.lineTo(secondMarkerX, secondMarkerY);
        //绘制字母前到字母尾的第二拐点直线的线条
        float thirdMarkerX;
        // On the left half the horizontal segment runs left and the text box ends at its tip. On
        // the right half the segment runs right and the text starts at its tip.
        if (startAngel < THIRD_QUADRANT_EDGE && startAngel > FIRST_QUADRANT_EDGE) {
            thirdMarkerX = secondMarkerX - mMarkerLine2;
            mCurrentTextRect.top = (int) (secondMarkerY - mTextHeight / 2);
            mCurrentTextRect.left = (int) (thirdMarkerX - textWidth);
            mCurrentTextRect.bottom = (int) (mCurrentTextRect.top + mTextHeight);
            mCurrentTextRect.right = (int) (mCurrentTextRect.left + textWidth);
        } else {
            thirdMarkerX = secondMarkerX + mMarkerLine2;
            mCurrentTextRect.top = (int) (secondMarkerY - mTextHeight / 2);
            mCurrentTextRect.left = (int) thirdMarkerX;
            mCurrentTextRect.bottom = (int) (mCurrentTextRect.top + mTextHeight);
            mCurrentTextRect.right = (int) (mCurrentTextRect.left + textWidth);
        }
        // The second segment is horizontal at the elbow's height, and the label is vertically
        // centered on that line.
        path.lineTo(thirdMarkerX, secondMarkerY);
        //若位置首尾重合，可能导致字母重叠
        if (index == 0) {
            mFirstTextRect.set(mCurrentTextRect);
        }
        // The last of several labels must clear both the previous drawn label and the first one.
        // When nothing has been drawn before it, it is drawn without either check.
        if (index == dataList.size() - 1 && dataList.size() > 1) {
            if (!mPreTextRect.isEmpty() && (isOverlaid(mPreTextRect, mCurrentTextRect)
                    || isOverlaid(mFirstTextRect, mCurrentTextRect))) {
                return;
            }
            mPreTextRect.set(mCurrentTextRect);
            mLinePaint.setColor(pieData.getColor());
            canvas.drawPath(path, mLinePaint);
            canvas.drawText(text, mCurrentTextRect.left, mCurrentTextRect.top + mTextHeight - mTextBaseline, mTextPaint);
            return;
        }
        //两字母重叠的显示处理
        if (mPreTextRect.isEmpty() || !isOverlaid(mPreTextRect, mCurrentTextRect)) {
            mPreTextRect.set(mCurrentTextRect);
            mLinePaint.setColor(pieData.getColor());
            canvas.drawPath(path, mLinePaint);
            //原因Android 使用基线（baseline）作为文本基准线，BottomY默认值是文本基准线的位置。在canvas.drawText()时可以传打印文本方框的左上角点，
            //需要减去底边间距，获取基准线高度
            canvas.drawText(text, mCurrentTextRect.left, mCurrentTextRect.top + mTextHeight - mTextBaseline, mTextPaint);
        }
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setColor(mTextColor);
        // The label size is restored here because drawCenterText leaves the shared paint at the
        // caption size.
        mTextPaint.setTextSize(mTextSize);
        mLinePaint.setColor(mTextColor);
        // The three boxes are cleared on every draw so that positions from an earlier frame cannot
        // suppress labels.
        mCurrentTextRect.setEmpty();
        mPreTextRect.setEmpty();
        mFirstTextRect.setEmpty();
        for (int i = 0; i < dataList.size(); i++) {
            drawPieceLineAndText(i, canvas);
        }
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Each size below falls back to its dp or sp default, converted to pixels with the current
        // display metrics and truncated to an int.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieView, defStyleAttr, 0);
        //默认外部半径
        mPieOuterRadius = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_outer_radius, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_OUT_RADIUS_DP,
                        getResources().getDisplayMetrics()));
        //默认内部半径
        mPieInnerRadius = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_inner_radius, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INNER_RADIUS_DP,
                        getResources().getDisplayMetrics()));
        //文字的大小
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_text_size, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                        getResources().getDisplayMetrics()));

        centerTextSize = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_center_text_size, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                        getResources().getDisplayMetrics()));

        centerTextColor = typedArray.getColor(R.styleable.PieView_pv_center_text_color, Color.BLACK);

        //文字的颜色
        mTextColor = typedArray.getColor(R.styleable.PieView_pv_text_color, 0xFF000000);
        //只显示比例
        mIsDrawRatioOnly = typedArray.getBoolean(R.styleable.PieView_pv_is_draw_ratio_only, false);
        //第一个折点与饼图的距离
        mMarkerLine1 = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_marker_line_1, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MARKER_LINE1_DP,
                        getResources().getDisplayMetrics()));
        //第二个折点与饼图的距离
        mMarkerLine2 = typedArray.getDimensionPixelSize(R.styleable.PieView_pv_marker_line_2, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MARKER_LINE2_DP,
                        getResources().getDisplayMetrics()));
        // The TypedArray is recycled once all attributes have been read, because it is a pooled
        // object.
        typedArray.recycle();
    }

    private void initData() {
        dataList = new ArrayList<>();
        mPieNormalRectF = new RectF();
        mPiePaint = new Paint();
        mPiePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPiePaint.setStyle(Paint.Style.FILL);
        mLinePaint = new Paint();
        mLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(ScreenUtil.dp2px(1.0F));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPreTextRect = new Rect();
        mCurrentTextRect = new Rect();
        mFirstTextRect = new Rect();
        // Locale.US fixes the decimal separator to '.', which Float.parseFloat in processData
        // relies on when it re-reads formatted ratios.
        mDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    private void initPieRectF() {
        // This builds a square of side 2 × mPieOuterRadius centered in the view. It is recomputed
        // on every draw because the view size is only known after layout.
        mPieNormalRectF.left = getWidth() / 2 - mPieOuterRadius;
        mPieNormalRectF.top = getHeight() / 2 - mPieOuterRadius;
        mPieNormalRectF.right = mPieNormalRectF.left + mPieOuterRadius * 2;
        mPieNormalRectF.bottom = mPieNormalRectF.top + mPieOuterRadius * 2;
    }


    /**
     * This runs in the constructor after the attributes are read, so onMeasure can use
     * mTextHeight.
     */
    private void initTextMetrics() {
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // mTextHeight is the ascent-to-descent height of a label. mTextBaseline is the font's
        // bottom offset, which drawing subtracts to turn a box top into a baseline.
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;
        mTextBaseline = fontMetrics.bottom;
    }

    /**
     * Returns false when the boxes are apart horizontally, or when rectFir lies wholly below
     * rectSec. Otherwise it returns true if rectFir's top is below rectSec's top or its bottom
     * reaches past rectSec's top. Example: (0,0,10,10) against (5,5,15,15) passes all three early
     * checks and returns true because 10 > 5.
     */
    private boolean isOverlaid(Rect rectFir, Rect rectSec) {
        if (rectFir.left >= rectSec.left && rectFir.left >= (rectSec.left + rectSec.width())) {
            return false;
        }
        if (rectFir.left <= rectSec.left && (rectFir.left + rectFir.width()) <= rectSec.left) {
            return false;
        }
        if (rectFir.top >= rectSec.top && rectFir.top >= (rectSec.top + rectSec.height())) {
            return false;
        }
        return rectFir.top > rectSec.top || (rectFir.top + rectFir.height()) > rectSec.top;
    }

    private void processData() {
        float sumData = 0F;
        for (PieData pieData : dataList) {
            sumData = sumData + pieData.getValue();
        }
        float startAngel = 0F;
        for (int i = 0; i < dataList.size(); i++) {
            PieData pieData = dataList.get(i);
            // Each ratio is the percentage rounded to two decimals. For values 1, 1, 1 each gets
            // 33.33.
            String strRatio = mDecimalFormat.format(pieData.getValue() * 100f / sumData);
            pieData.setRatio(Float.parseFloat(strRatio));
            // Start angles come from the running sum of values, not from rounded ratios, and are
            // truncated to int. For values 1, 1, 1 they are 0, 120 and 240.
            pieData.setStartAngel((int) (((startAngel / sumData) * 360)));
            startAngel = startAngel + pieData.getValue();
            // The last slice takes whatever is left of 360. In the 1, 1, 1 case that is 120, while
            // the others get int(33.33 / 100 × 360) = 119.
            if (i == dataList.size() - 1) {
                pieData.setSweepAngel(360 - pieData.getStartAngel());
            } else {
                pieData.setSweepAngel((int) (((pieData.getRatio() / 100) * 360)));
            }
        }

        float valueMax = 0F;
        for (PieData pieData : dataList) {
            if (valueMax < pieData.getValue()) {
                valueMax = pieData.getValue();
            }
        }

        // The first item holding the maximum value is singled out, and all other values, including
        // later ties, are summed.
        float valueSum = 0F;
        PieData pieDataMax = null;
        for (PieData pieData : dataList) {
            if (pieData.getValue() != valueMax || pieDataMax != null) {
                valueSum = valueSum + pieData.getValue();
            } else {
                pieDataMax = pieData;
            }
        }

        if (null != pieDataMax) {
            // The largest slice's ratio is 100 minus the others' combined percentage rounded once.
            // For values 1, 1, 4 the others give 33.33, so it gets 66.67. Its sweep angle keeps
            // the value computed above.
            float ratio = 100f - Float.parseFloat(mDecimalFormat.format(valueSum * 100f / (valueSum + pieDataMax.getValue())));
            pieDataMax.setRatio(ratio);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: wedges first, then the hole over them, then leader lines and
        // labels, then the center caption on top.
        initPieRectF();
        drawPie(canvas);
        drawText(canvas);
        drawCenterText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int extralPadding =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING,
                        getResources().getDisplayMetrics());
        // The requested height is ignored. For example, outer radius 160 px, marker 30 px, label
        // height 28 px and padding 4 px give (160 + 30 + 14 + 4) × 2 = 416 px.
        int height =
                (int) ((mPieOuterRadius + mMarkerLine1 + mTextHeight / 2 + extralPadding) * 2);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * 设置饼图正中央文字
     *
     * @param centerText
     */
    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    /**
     * 设置是否只显示比例
     *
     * @param isDrawRatioOnly
     */
    public void setDrawRatioOnly(boolean isDrawRatioOnly) {
        mIsDrawRatioOnly = isDrawRatioOnly;
        invalidate();
    }

    /**
     * 设置饼图圆心的颜色
     * @param color
     */
    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /**
     * 设置饼图中显示的每一块的角度的最小值
     * 注意，设置了这个值之后，若有一块的扇形角度小于该最小值，那个就不绘制
     *
     * @param min
     */
    public void setMinimumDrawAngel(float min) {
        mMinimumDrawAngel = min;
        invalidate();
    }

    public void setPieData(List<PieData> pieDataList) {
        // A null or empty list returns early and keeps the previous data and drawing.
        if ((pieDataList == null) || (pieDataList.size() == 0)) {
            return;
        }
        dataList.clear();
        // The list itself is copied, but processData writes ratios and angles into the caller's
        // PieData objects.
        dataList.addAll(pieDataList);
        processData();
        invalidate();
    }

    public BcePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paints and rects must exist before initTextMetrics uses mTextPaint, and the attributes must
     * be read first so the text size is known.
     */
    public BcePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initAttrs(attrs, defStyleAttr);
        initTextMetrics();
    }
}
