// Stand-in for SpringView 1.x (com.liaoinstan.springview.widget.SpringView): a vertical container around
// one scrolling child, with a header pulled down to refresh and a footer pulled up to load more. It calls
// its OnFreshListener's onRefresh / onLoadmore (also callFresh()) and closes on onFinishFreshAndLoad().
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** The callbacks a header or footer gets. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        default int getDragLimitHeight(View rootView) {
            return rootView.getMeasuredHeight();
        }

        default int getDragMaxHeight(View rootView) {
            return getDragLimitHeight(rootView) * 2;
        }

        default int getDragSpringHeight(View rootView) {
            return getDragLimitHeight(rootView);
        }

        default void onPreDrag(View rootView) {
        }

        default void onDropAnim(View rootView, int dy) {
        }

        default void onLimitDes(View rootView, boolean upORdown) {
        }

        default void onStartAnim() {
        }

        default void onFinishAnim() {
        }
    }

    private static final int NONE = 0;
    private static final int TOP = 1;
    private static final int BOTTOM = 2;

    private final FrameLayout headerBox;
    private final FrameLayout footerBox;
    private BaseHeader header;
    private BaseFooter footer;
    private View headerView;
    private View footerView;
    private View content;
    private OnFreshListener listener;
    private boolean enableHeader = true;
    private boolean enableFooter = true;
    private final int touchSlop;
    private float downY;
    private int dragging = NONE;
    private int busy = NONE;
    private boolean overLimit;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBox = new FrameLayout(context);
        footerBox = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(headerBox, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setHeader(BaseHeader header) {
        this.header = header;
        headerBox.removeAllViews();
        headerView = header.getView(LayoutInflater.from(getContext()), headerBox);
        headerBox.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setFooter(BaseFooter footer) {
        this.footer = footer;
        footerBox.removeAllViews();
        footerView = footer.getView(LayoutInflater.from(getContext()), footerBox);
        footerBox.addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnableHeader(boolean enable) {
        enableHeader = enable;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    /** Shows the header as refreshing and calls onRefresh. */
    public void callFresh() {
        if (busy != NONE) {
            return;
        }
        start(TOP);
    }

    /** Ends a refresh or load-more: hides the header and footer. */
    public void onFinishFreshAndLoad() {
        if (busy == TOP && header != null) {
            header.onFinishAnim();
        } else if (busy == BOTTOM && footer != null) {
            footer.onFinishAnim();
        }
        // The header and footer collapse at once; the library scrolls them back with an animation.
        busy = NONE;
        setBoxHeight(headerBox, 0);
        setBoxHeight(footerBox, 0);
    }

    private void start(int edge) {
        busy = edge;
        if (edge == TOP) {
            if (header != null) {
                setBoxHeight(headerBox, header.getDragSpringHeight(measured(headerView)));
                header.onStartAnim();
            }
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            if (footer != null) {
                setBoxHeight(footerBox, footer.getDragSpringHeight(measured(footerView)));
                footer.onStartAnim();
            }
            if (listener != null) {
                listener.onLoadmore();
            }
        }
    }

    private View measured(View view) {
        int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    private static void setBoxHeight(View box, int height) {
        ViewGroup.LayoutParams params = box.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            box.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (busy != NONE || content == null) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableHeader && header != null && !content.canScrollVertically(-1)) {
                    dragging = TOP;
                } else if (dy < -touchSlop && enableFooter && footer != null
                        && !content.canScrollVertically(1)) {
                    dragging = BOTTOM;
                }
                if (dragging != NONE) {
                    overLimit = false;
                    (dragging == TOP ? header : footer).onPreDrag(dragging == TOP ? headerView : footerView);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == NONE) {
            // no child took the gesture: watch it here too
            onInterceptTouchEvent(ev);
            return dragging != NONE || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        DragHander hander = dragging == TOP ? header : footer;
        View view = measured(dragging == TOP ? headerView : footerView);
        FrameLayout box = dragging == TOP ? headerBox : footerBox;
        int limit = hander.getDragLimitHeight(view);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int height = (int) Math.min(Math.abs(ev.getY() - downY) / 2, hander.getDragMaxHeight(view));
                setBoxHeight(box, height);
                hander.onDropAnim(view, height);
                if (height >= limit != overLimit) {
                    overLimit = height >= limit;
                    hander.onLimitDes(view, !overLimit);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int edge = dragging;
                dragging = NONE;
                if (overLimit && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    start(edge);
                } else {
                    setBoxHeight(box, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
