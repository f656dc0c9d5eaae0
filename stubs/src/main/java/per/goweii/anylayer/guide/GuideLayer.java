// Stand-in for AnyLayer's guide layer (per.goweii.anylayer.guide.GuideLayer): dims the window except
// around each guide's target view, places each guide's content beside its target (or the whole layer)
// by align, margin and offset, and dismisses on a click outside the contents; a content click goes to
// its guide's listener.
package per.goweii.anylayer.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class GuideLayer extends AnyLayer {
    private final List<Builder> guides = new ArrayList<>();

    public GuideLayer(Context context) {
        super(context);
    }

    public GuideLayer addGuide(Builder... builders) {
        for (Builder builder : builders) {
            guides.add(builder);
        }
        return this;
    }

    @Override
    protected View onCreateLayer(ViewGroup parent) {
        GuideView view = new GuideView(parent.getContext());
        view.setOnClickListener(v -> dismiss());
        for (Builder guide : guides) {
            if (guide.content == null) {
                continue;
            }
            if (guide.content.getParent() instanceof ViewGroup) {
                ((ViewGroup) guide.content.getParent()).removeView(guide.content);
            }
            ViewGroup.LayoutParams lp = guide.content.getLayoutParams();
            view.addView(guide.content, lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            guide.content.setClickable(true);
            if (guide.listener != null) {
                guide.content.setOnClickListener(v -> guide.listener.onClick(this, v));
            }
        }
        return view;
    }

    private final class GuideView extends FrameLayout {
        private final Path dim = new Path();
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(0xB0, 0, 0, 0));
        }

        private Rect targetRect(Builder guide) {
            if (guide.target == null) {
                return new Rect(0, 0, getWidth(), getHeight());
            }
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            guide.target.getLocationInWindow(target);
            int left = target[0] - own[0];
            int top = target[1] - own[1];
            return new Rect(left, top, left + guide.target.getWidth(), top + guide.target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (Builder guide : guides) {
                View content = guide.content;
                if (content == null || content.getParent() != this) {
                    continue;
                }
                Rect rect = targetRect(guide);
                int w = content.getMeasuredWidth();
                int h = content.getMeasuredHeight();
                int x;
                switch (guide.horizontalAlign) {
                    case ALIGN_LEFT: x = rect.left + guide.offsetX; break;
                    default: x = rect.centerX() - w / 2 + guide.offsetX; break;
                }
                int y;
                switch (guide.verticalAlign) {
                    case ABOVE: y = rect.top - h - guide.margin - guide.offsetY; break;
                    case ALIGN_BOTTOM: y = rect.bottom - h - guide.offsetY; break;
                    default: y = rect.centerY() - h / 2 + guide.offsetY; break;
                }
                content.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            dim.reset();
            dim.setFillType(Path.FillType.EVEN_ODD);
            dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (Builder guide : guides) {
                if (guide.target != null) {
                    dim.addRect(new RectF(targetRect(guide)), Path.Direction.CW);
                }
            }
            canvas.drawPath(dim, paint);
        }
    }

    /** One guide: a content view placed beside a target view (or the whole layer). */
    public static class Builder {
        private View target;
        private View content;
        private int margin;
        private int offsetX;
        private int offsetY;
        private HorizontalAlign horizontalAlign = HorizontalAlign.CENTER;
        private VerticalAlign verticalAlign = VerticalAlign.CENTER;
        private OnLayerClickListener listener;

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder horizontalAlign(HorizontalAlign align) {
            this.horizontalAlign = align;
            return this;
        }

        public Builder verticalAlign(VerticalAlign align) {
            this.verticalAlign = align;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder onClickListener(OnLayerClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
