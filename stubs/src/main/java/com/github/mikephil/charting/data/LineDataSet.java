// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.data.LineDataSet): a labelled list of
// entries with the line and circle styling LineChart draws them with (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    /**
     * There are only two modes here; the library also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    final List<Entry> entries;
    final String label;
    int color = Color.rgb(140, 234, 255);
    int circleColor = Color.rgb(140, 234, 255);
    float lineWidth = 2.5f;
    float circleRadius = 8f;
    float circleHoleRadius = 4f;
    boolean drawCircleHole = true;
    boolean drawValues = true;
    float valueTextSize = 17f;
    float formSize = 8f;
    float highlightLineWidth = 0.5f;
    boolean drawHighlightIndicators = true;
    Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<>() : yVals;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public Mode getMode() {
        return mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setLineWidth(float width) {
        this.lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public void setCircleRadius(float radius) {
        // A radius below 1 is raised to 1 here (0.5 gives 1), while the library ignores it, logs,
        // and keeps the old radius.
        this.circleRadius = Math.max(1f, radius);
    }

    public void setCircleHoleRadius(float holeRadius) {
        // A hole radius below 0.5 becomes 0.5 here; the library keeps the old value.
        this.circleHoleRadius = Math.max(0.5f, holeRadius);
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    /** Highlighting (a touch feature) is not drawn by this stand-in; kept for the caller's settings. */
    public void setHighlightLineWidth(float width) {
        this.highlightLineWidth = width;
    }

    /** Highlighting (a touch feature) is not drawn by this stand-in; kept for the caller's settings. */
    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
