/*
 * ViewPager that cannot be swiped until setCanScroll(true) is called, and whose setCurrentItem
 * jumps to the page without the slide animation.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * 控制viewpager是否可以滑动的标志位
     */
    private boolean canScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否截断touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While canScroll is false, both touch methods return false without running the ViewPager
        // logic, so touches go to children or parents and the page changes only through
        // setCurrentItem.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean scroll) {
        canScroll = scroll;
    }

    /**
     * 设置当前显示第几个界面
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);// 取消切换动画
    }
}
