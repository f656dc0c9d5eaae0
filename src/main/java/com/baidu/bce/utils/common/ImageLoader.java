/*
 * Loads an image from a URL string, a resource id or a GlideUrl into an ImageView through Glide,
 * bound to the application context; each method returns without loading when context or view is
 * null.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;

public class ImageLoader {

    /**
     * The URL load skips Glide's disk cache, so a fresh load fetches the image again unless the
     * memory cache still holds it.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        // Using the application context ties the request to the app's lifecycle rather than to an
        // activity's.
        if (context == null || view == null) {
            return;
        }
        ((RequestBuilder) Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    public static void loadImage(Context context, int resourceId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        // Resource images keep Glide's default disk caching.
        Glide.with(context.getApplicationContext()).load(resourceId).into(view);
    }

    /**
     * Same as the String version, but a GlideUrl can also carry request headers.
     */
    public static void loadImage(Context context, GlideUrl url, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        ((RequestBuilder) Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

}
