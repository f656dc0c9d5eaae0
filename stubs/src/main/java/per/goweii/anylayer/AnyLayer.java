// Stand-in for AnyLayer (per.goweii.anylayer.AnyLayer): a layer shown over an Activity's window (added to
// its decor view) until dismissed; the click listener type its layers report to.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AnyLayer {

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View view);
    }

    protected final Activity activity;
    private View layerView;

    protected AnyLayer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = (Activity) context;
    }

    /** The view that covers the window while the layer shows. */
    protected abstract View onCreateLayer(ViewGroup parent);

    public void show() {
        if (layerView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layerView = onCreateLayer(decor);
        decor.addView(layerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (layerView != null && layerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) layerView.getParent()).removeView(layerView);
        }
        layerView = null;
    }
}
