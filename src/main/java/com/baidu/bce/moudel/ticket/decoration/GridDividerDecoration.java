/*
 * Item decoration that splits a horizontal gap between cells laid out three per row and adds a
 * fixed bottom margin under every cell.
 */
package com.baidu.bce.moudel.ticket.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.utils.common.ScreenUtil;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Default gap is half of whatever screen width is left after 330dp, for example a 1080px
     * screen with 330dp at 900px gives (1080 - 900) / 2 = 90px.
     */
    private int space = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(330)) / 2;

    public GridDividerDecoration() {
    }

    public GridDividerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position modulo 3 gives the column; outer columns get no outside padding.
        // With space 90, column 0 gets 0/45, column 1 gets 45/45 and column 2 gets 45/0. A
        // position of -1 gives -1 in Java, so no branch runs and left and right keep their
        // incoming values.
        int spanCount = parent.getChildAdapterPosition(view) % 3;
        if (spanCount == 0) {
            outRect.left = 0;
            outRect.right = space / 2;
        } else if (spanCount == 1) {
            outRect.left = space / 2;
            outRect.right = space / 2;
        } else if (spanCount == 2) {
            outRect.left = space / 2;
            outRect.right = 0;
        }
        outRect.bottom = ScreenUtil.dp2px(15);
    }
}
