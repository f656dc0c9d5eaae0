package com.baidu.bce.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.k;
import com.bumptech.glide.o.h_2;
import com.bumptech.glide.o.m;
import com.bumptech.glide.r.g_2;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out GlideRequest builders and keeps its request options
 * as GlideOptions.
 */
public class GlideRequests extends k {

  public GlideRequests(com.bumptech.glide.c_2 glide, h_2 lifecycle,
      m treeNode, Context context) {
    // Wires the manager to a lifecycle and tree node. The context is what as() passes to each new
    // GlideRequest.
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.r.h_2 toSet) {
    // Stored options are always GlideOptions. Options that already are GlideOptions are passed
    // through as they are, and any other options are applied onto a fresh GlideOptions.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    // The only place this manager constructs requests. The casts in asBitmap, asDrawable, asFile,
    // asGif, download and the load_ methods hold only while the superclass builds its requests
    // through this method.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  public GlideRequest<com.bumptech.glide.load.r.h.c_2> asGif() {
    return (GlideRequest<com.bumptech.glide.load.r.h.c_2>) super.asGif();
  }

  // The untyped load overloads forward to the typed load_ variants below.

  @Override
  public Object load(Object object) {
    // load(Object) goes to load_10 here, but to load_2 in GlideRequest. The suffix numbering
    // belongs to each class.
    return load_10(object);
  }

  @Override
  public Object load(Bitmap object) {
    return load_2(object);
  }

  @Override
  public Object load(Drawable object) {
    return load_3(object);
  }

  @Override
  public Object load(String object) {
    return load_4(object);
  }

  @Override
  public Object load(Uri object) {
    return load_5(object);
  }

  @Override
  public Object load(File object) {
    return load_6(object);
  }

  @Override
  public Object load(Integer object) {
    return load_7(object);
  }

  @Deprecated
  @Override
  public Object load(URL object) {
    return load_8(object);
  }

  @Override
  public Object load(byte[] object) {
    return load_9(object);
  }

  @Override
  public GlideRequest<Drawable> load_10(Object object) {
    // Every load_ variant here yields a Drawable-typed request. Use asBitmap, asFile or asGif
    // first for another type.
    return (GlideRequest<Drawable>) super.load_10(object);
  }

  @Override
  public GlideRequest<Drawable> load_2(Bitmap object) {
    return (GlideRequest<Drawable>) super.load_2(object);
  }

  @Override
  public GlideRequest<Drawable> load_3(Drawable object) {
    return (GlideRequest<Drawable>) super.load_3(object);
  }

  @Override
  public GlideRequest<Drawable> load_4(String object) {
    return (GlideRequest<Drawable>) super.load_4(object);
  }

  @Override
  public GlideRequest<Drawable> load_5(Uri object) {
    return (GlideRequest<Drawable>) super.load_5(object);
  }

  @Override
  public GlideRequest<Drawable> load_6(File object) {
    return (GlideRequest<Drawable>) super.load_6(object);
  }

  @Override
  public GlideRequest<Drawable> load_7(Integer object) {
    return (GlideRequest<Drawable>) super.load_7(object);
  }

  @Deprecated
  @Override
  public GlideRequest<Drawable> load_8(URL object) {
    return (GlideRequest<Drawable>) super.load_8(object);
  }

  @Override
  public GlideRequest<Drawable> load_9(byte[] object) {
    return (GlideRequest<Drawable>) super.load_9(object);
  }

  @Override
  public GlideRequest<File> download(Object object) {
    // Typed as File, so the result gives the downloaded file rather than a decoded image.
    return (GlideRequest<File>) super.download(object);
  }

  @Override
  public GlideRequest<File> downloadOnly() {
    return ((GlideRequest<File>) super.downloadOnly());
  }

  @Override
  public GlideRequests addDefaultRequestListener(g_2<Object> listener) {
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      com.bumptech.glide.r.h_2 requestOptions) {
    // Synchronized like applyDefaultRequestOptions, so the two calls on one manager do not
    // interleave.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      com.bumptech.glide.r.h_2 requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }
}
