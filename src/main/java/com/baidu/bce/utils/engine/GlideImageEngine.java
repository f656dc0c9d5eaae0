/*
 * Adapts Glide to Matisse's ImageEngine so the picker's grid thumbnails and preview images load
 * through Glide. Each method builds one high-priority Glide request that caches the fetched source
 * data on disk and targets the given ImageView. The GIF variants force GIF decoding so animation
 * is kept.
 */
package com.baidu.bce.utils.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are decoded at resize by resize pixels and center-cropped to fill a square
        // cell, with placeholder shown until the load finishes. DATA caches the unmodified source
        // bytes, so later requests at other sizes reuse them without reading the Uri again.
        Glide.with(context).load(uri)
                .override(resize, resize)
                .priority(Priority.HIGH)
                .placeholder(placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asGif must come before load so the request produces an animated GifDrawable instead of a
        // static bitmap.
        Glide.with(context).asGif()
                .load(uri)
                .override(resize, resize)
                .priority(Priority.HIGH)
                .placeholder(placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .centerCrop()
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Full images skip the placeholder and center crop, so the picture keeps its proportions
        // within the override bounds, subject to the ImageView's own scale type.
        Glide.with(context).load(uri)
                .override(resizeX, resizeX)
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif()
                .load(uri)
                .override(resizeX, resizeX)
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Returns true to report that animated GIFs can be shown, which pairs with the asGif loaders
     * above.
     */
    public boolean supportAnimatedGif() {
        return true;
    }

}
