/*
 * Glide bitmap transformation that redraws a decoded image with its corners rounded by a fixed
 * radius. Glide calls transform, which hands the bitmap and pool to roundCrop. equals, hashCode
 * and updateDiskCacheKey all depend only on radius, so two instances with the same radius count as
 * the same transformation for Glide's memory and disk caches.
 */
package com.baidu.bce.moudel.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Prefix of the disk cache key; updateDiskCacheKey appends the radius to it.
     */
    private static final String ID = "com.baidu.bce.moudel.main.util.GlideRoundTransform" + ".1";
    private static final int VERSION = 1;
    private int radius = 0;

    public GlideRoundTransform(int radius) {
        super();
        this.radius = radius;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Takes a pooled ARGB_8888 bitmap of the source's size, or allocates one if the pool has
        // none; the output keeps the source dimensions and does not use outWidth or outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap
                    .Config
                    .ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP on both axes, filling the rounded rectangle through this shader copies source
        // pixels only inside its outline, so the corners are cut away.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The radius serves as both the x and y corner radius: with radius 10, each corner of a
        // 200x100 image curves over 10 pixels.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            return ((GlideRoundTransform) o).radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by depending only on radius: radius 8 gives 1495678819 + 800.
        return 1495678819 + radius * 100;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // With radius 8, the digested text is the ID followed by "8", so it ends in ".18"; a
        // different radius yields a different disk cache entry.
        messageDigest.update((ID + radius).getBytes(Key.CHARSET));
    }

}
