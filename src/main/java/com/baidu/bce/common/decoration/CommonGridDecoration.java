/*
 * Item decoration that shares the horizontal gap across each row's cells so that every column
 * keeps the same width and no gap appears at the outer edges.
 */
package com.baidu.bce.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpace between columns, verticalSpace between
 * rows (pixels), none on the outer edges.
 */
public class CommonGridDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public CommonGridDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, which gives left and right offsets of
        // zero.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        // With 3 columns and a gap of 30, the offsets are 0/20, 10/10 and 20/0, so each cell loses
        // 20 pixels and every gap between neighbours is 30.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Only items past the first row get a top gap; comparing the position with spanCount
        // assumes each item takes one span.
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
