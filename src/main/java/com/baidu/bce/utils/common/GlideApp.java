package com.baidu.bce.utils.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.io.File;

/**
 * Static facade with no state: every method forwards to c_2 unchanged. The private constructor
 * blocks instances.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static File getPhotoCacheDir(Context context) {
        return c_2.j(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return c_2.k(context, cacheName);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(c_2 glide) {
        c_2.p(glide);
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, d_2 module) {
        c_2.o(context, module);
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        c_2.u();
    }

    public static c_2 get(Context context) {
        return c_2.c(context);
    }

    /**
     * Each with overload casts the c_2 result to GlideRequests. Any other returned type throws
     * ClassCastException.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) c_2.A(context);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) c_2.y(activity);
    }

    /**
     * This parameter type is androidx.fragment.app.c_2, not the com.bumptech.glide.c_2 used
     * elsewhere in this class.
     */
    public static GlideRequests with(androidx.fragment.app.c_2 activity) {
        return (GlideRequests) c_2.D(activity);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests) c_2.z(fragment);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) c_2.C(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) c_2.B(view);
    }
}
