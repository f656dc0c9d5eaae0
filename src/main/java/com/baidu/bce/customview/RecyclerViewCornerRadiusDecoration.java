/*
 * Clips a RecyclerView to a rounded outline. No decoration callback is overridden, so all the work
 * is done by the outline provider set at construction, which replaces any provider the view had.
 */
package com.baidu.bce.customview;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rounds the corners of a list: the RecyclerView is clipped to a rounded rectangle of the
 * given radius (pixels).
 */
public class RecyclerViewCornerRadiusDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    /**
     * Starts at 0, so the corners stay square until setCornerRadius is called; getOutline reads it
     * on every outline pass.
     */
    private float cornerRadius;

    public RecyclerViewCornerRadiusDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        recyclerView.setClipToOutline(true);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Makes the view rebuild its outline, which calls getOutline again with the new radius.
        recyclerView.invalidateOutline();
    }
}
