// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.LineChart): a view that holds its
// LineData and draws it plainly in onDraw: left-axis labels, x-axis labels through the axis formatter,
// the lines (straight or cubic), circles and optional values; the no-data text when there is nothing.
// Touch, drag and animation are not provided.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis keeps the caller's settings but is never drawn, though the library enables
     * and draws it by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(10));
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Only a custom minimum is honoured, and the data maximum is used as is; the library also
        // adds 10% space at the top and bottom of the range it works out itself.
        if (axisLeft.isAxisMinCustom()) {
            minY = axisLeft.getAxisMinimum();
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float textHeight = paint.getFontSpacing();
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? paint.measureText(axisLeft.getFormattedLabel(maxY)) + dp(8) : dp(10));
        float right = getWidth() - getPaddingRight() - dp(10);
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = getPaddingTop() + dp(10) + (xAxis.isEnabled() && xTop ? textHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(10) - (xAxis.isEnabled() && !xTop ? textHeight : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float spanX = maxX > minX ? maxX - minX : 1;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = axisLeft.getLabelCount();
            // Labels split the range evenly, so 0 to 10 with 6 labels gives 0, 2, 4, 6, 8, 10, but
            // 0 to 7 gives 0, 1.4, 2.8, 4.2, 5.6, 7; the library rounds the interval to tidy
            // values. No grid lines are drawn, unlike the library's default.
            for (int i = 0; i < count; i++) {
                float value = minY + (maxY - minY) * i / (count - 1);
                float y = bottom - (bottom - top) * i / (count - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(4), y + textHeight / 3, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, xTop ? top : bottom, right, xTop ? top : bottom, paint);
            paint.setColor(xAxis.getTextColor());
            float step = (maxX - minX) / Math.max(1, xAxis.getLabelCount() - 1);
            if (xAxis.getGranularity() > 0) {
                step = Math.max(xAxis.getGranularity(),
                        (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity());
            }
            int count = step > 0 ? (int) Math.floor((maxX - minX) / step + 1e-4) + 1 : 1;
            float y = xTop ? top - dp(4) : bottom + textHeight;
            for (int i = 0; i < count; i++) {
                float value = minX + i * step;
                float x = left + (value - minX) / spanX * (right - left);
                paint.setTextAlign(!xAxis.isAvoidFirstLastClippingEnabled() || count == 1 ? Paint.Align.CENTER
                        : i == 0 ? Paint.Align.LEFT : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(xAxis.getFormattedLabel(value), x, y, paint);
            }
        }
        for (LineDataSet set : data.getDataSets()) {
            drawSet(canvas, set, minX, spanX, minY, maxY, left, top, right, bottom);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float minX, float spanX, float minY, float maxY,
                         float left, float top, float right, float bottom) {
        int n = set.getEntries().size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntries().get(i);
            xs[i] = left + (e.getX() - minX) / spanX * (right - left);
            ys[i] = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
        }
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleHoleRadius()), paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(String.valueOf(set.getEntries().get(i).getY()), xs[i],
                        ys[i] - dp(set.getCircleRadius()) - dp(2), paint);
            }
        }
    }
}
