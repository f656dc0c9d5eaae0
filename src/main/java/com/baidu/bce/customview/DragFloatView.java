/*
 * ImageView that the user drags within its parent and that slides to the nearer left or right edge
 * when released. ACTION_DOWN records the touch point and the parent's size, each ACTION_MOVE
 * shifts the view by the finger's delta clamped inside the parent, and ACTION_UP animates it to an
 * edge. isDrag, set during moves, combines with the view's position to decide whether the event is
 * consumed here or passed to ImageView, so a tap reaches ImageView only while the view rests at an
 * edge.
 */
package com.baidu.bce.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * @description: 拖动悬浮视图（拖动结束后悬浮视图移动至父布局左右边缘）
 */
public class DragFloatView extends ImageView {
    // 相对父布局高度和宽度
    private int parentHeight;
    private int parentWidth;
    private ViewGroup parent;

    // 记录上次按压坐标
    private int lastX;
    private int lastY;

    private boolean isDrag;

    public DragFloatView(Context context) {
        super(context);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断是否是没有拖动
     *
     * @return true 表示未拖动且位于左右边缘
     */
    private boolean isNotDrag() {
        // With parentWidth 1080 and width 100, the edge positions are x 0 and x 980; any other x
        // makes this false.
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    /**
     * 松手后靠边移动的效果
     */
    private void moveHide(int xRaw) {
        // xRaw is the finger's raw screen x compared with half the parent width: with parentWidth
        // 1080, a release at 540 or more goes right, otherwise left. The right branch moves by the
        // remaining distance, e.g. from x 300 with width 100 by 680 to 980.
        if (xRaw >= parentWidth / 2) {
            this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Stops ancestors from intercepting the rest of this gesture so that move events
                // reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;

                // 获取父容器高宽
                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            // 手指拖动
            case MotionEvent.ACTION_MOVE:
                // The sizes are ints, so this rejects only a parent size of 0 or less, as when no
                // ACTION_DOWN has recorded it.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {    // 宽高大于0.2时才允许拖动
                    isDrag = false;
                    break;
                }
                int dx = x - lastX;
                int dy = y - lastY;
                // 移动距离为0时不移动
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance == 0) {
                    break;
                }
                isDrag = true;
                float xInScreen = getX() + dx;
                float yInScreen = getY() + dy;
                // 边界处理
                if (xInScreen < 0) {
                    xInScreen = 0;
                } else if (xInScreen > parentWidth - getWidth()) {
                    xInScreen = parentWidth - getWidth();
                }
                if (yInScreen < 0) {
                    yInScreen = 0;
                } else if (yInScreen + getHeight() > parentHeight) {
                    yInScreen = parentHeight - getHeight();
                }
                // 移动View
                setX(xInScreen);
                setY(yInScreen);
                // Deltas are measured from the previous move event, not the down point, so lastX
                // and lastY advance on every step.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // After a drag, or a tap while off an edge, the view is unpressed and snapped to
                // the nearer side; a tap at an edge is left to ImageView.
                if (!isNotDrag()) {    // 不是未拖动时执行，否则执行点击事件
                    setPressed(false);
                    moveHide(x); //靠边移动
                }
                break;
        }
        return !isNotDrag() || super.onTouchEvent(event);    // 拖动时消费事件，否则交由父类处理
    }
}
