package com.baidu.bce.utils.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import c.r.a.l.a_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;

/**
 * Glide loader. Thumbnails are square and center-cropped. Full images keep their aspect.
 */
public class GlideImageEngine implements a_2 {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Requests a resize by resize square with high priority, then crops to fill it. For
        // example, 200 gives a 200x200 request.
        c_2.A(context).load_5(uri)
                .override(resize, resize)
                .priority(g_2.HIGH)
                .placeholder(placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.b)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same as loadThumbnail, but decoded as an animated GIF.
        c_2.A(context).asGif()
                .load_6(uri)
                .override(resize, resize)
                .priority(g_2.HIGH)
                .placeholder(placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.b)
                .centerCrop()
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Uses resizeX for both dimensions, so resizeY never affects the request.
        c_2.A(context).load_5(uri)
                .override(resizeX, resizeX)
                .priority(g_2.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.b)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        c_2.A(context).asGif()
                .load_6(uri)
                .override(resizeX, resizeX)
                .priority(g_2.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.b)
                .into(imageView);
    }

    /**
     * Tells the caller that GIFs are shown animated, which matches the asGif loaders.
     */
    public boolean supportAnimatedGif() {
        return true;
    }

}
