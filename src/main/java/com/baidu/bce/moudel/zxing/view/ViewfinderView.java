/*
 * Draws a dark mask in four rectangles around the scan square from CameraManager, plus a 2-pixel
 * white outline on it. drawViewfinder only requests a redraw.
 */
package com.baidu.bce.moudel.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bce.moudel.zxing.camera.CameraManager;

/**
 * The scanner overlay: dims the preview outside the scan frame and outlines the frame.
 */
public final class ViewfinderView extends View {
    private final Paint mask = new Paint();
    private final Paint border = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 0x60, so the preview stays visible through the mask.
        mask.setColor(Color.parseColor("#60000000"));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Nothing is drawn until CameraManager.init has run.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // A full-width top band, then left and right strips beside the frame, then a full-width
        // bottom band, so no area is painted twice.
        canvas.drawRect(0, 0, width, frame.top, mask);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mask);
        canvas.drawRect(0, frame.bottom, width, height, mask);
        canvas.drawRect(frame, border);
    }
}
