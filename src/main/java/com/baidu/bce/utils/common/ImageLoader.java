package com.baidu.bce.utils.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.q.g_2;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        // A null context or view is ignored without loading anything.
        if (context == null || view == null) {
            return;
        }
        ((j) c_2.A(context.getApplicationContext())
                .load_4(url)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.c))
                .into(view);
    }

    public static void loadImage(Context context, int resourceId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        // Unlike the other two overloads, this one sets no disk cache strategy.
        c_2.A(context.getApplicationContext()).load_7(resourceId).into(view);
    }

    public static void loadImage(Context context, g_2 url, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        ((j) c_2.A(context.getApplicationContext())
                .load_10(url)
                .diskCacheStrategy(com.bumptech.glide.load.p.j.c))
                .into(view);
    }

}
