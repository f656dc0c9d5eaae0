/*
 * Scales bitmaps to a size or a height, draws up to three bitmaps in a row on a new ARGB_8888
 * bitmap, and renders any Drawable to PNG bytes. Scaling hands back the input itself when it
 * already has the size, so the result and the source may be the same object.
 */
package com.baidu.bce.utils.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap scaling, side-by-side composition and drawable encoding.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled to exactly width x height; null stays null.
     */
    public static Bitmap scaleBitmap2RequireSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Draws left, center and right next to each other, each scaled to the center's height.
     * A missing border is left out.
     */
    public static Bitmap composeBitmap(Bitmap left, Bitmap center, Bitmap right) {
        // The centre sets the height, so without it there is nothing to draw.
        if (center == null) {
            return null;
        }
        int height = center.getHeight();
        Bitmap l = left == null ? null : scaleToHeight(left, height);
        Bitmap r = right == null ? null : scaleToHeight(right, height);
        // Example: a 100x40 centre, a 20x20 left scaled to 40x40 and a 10x40 right kept as is give
        // a 150x40 result.
        int width = center.getWidth() + (l == null ? 0 : l.getWidth()) + (r == null ? 0 : r.getWidth());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int x = 0;
        if (l != null) {
            canvas.drawBitmap(l, x, 0, null);
            x += l.getWidth();
        }
        canvas.drawBitmap(center, x, 0, null);
        x += center.getWidth();
        if (r != null) {
            canvas.drawBitmap(r, x, 0, null);
        }
        return result;
    }

    private static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        if (bitmap.getHeight() == height) {
            return bitmap;
        }
        // Keeps the aspect ratio, rounded, and at least 1 so createScaledBitmap never gets a zero
        // width.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The drawable as PNG bytes.
     */
    public static byte[] drawable2Byte(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable that has a bitmap is encoded directly; any other drawable is first
        // drawn onto a new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, which becomes 1 here.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
