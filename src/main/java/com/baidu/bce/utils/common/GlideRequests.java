/*
 * Glide request manager whose entry points return GlideRequest builders, so calls chained from it
 * keep the GlideRequest type. The as method builds each request with this manager's glide instance
 * and context; the as-type methods, the load variants and download call into the superclass and
 * cast the result back. setRequestOptions makes sure whatever RequestOptions reach it are stored
 * as GlideOptions.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out GlideRequest builders and keeps its request options
 * as GlideOptions.
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
    // A GlideOptions is stored as it is; any other RequestOptions is applied onto a new
    // GlideOptions first, so the value handed to the superclass here always has the GlideOptions
    // type.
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
    // asGif, download and the load methods hold only while the superclass builds its requests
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
  public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
    return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }


  @Override
  public GlideRequest<Drawable> load(Object object) {
    // Every load variant here yields a Drawable-typed request. Use asBitmap, asFile or asGif
    // first for another type.
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(Bitmap object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(Drawable object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(String object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(Uri object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(File object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(Integer object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Deprecated
  @Override
  public GlideRequest<Drawable> load(URL object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<Drawable> load(byte[] object) {
    return (GlideRequest<Drawable>) super.load(object);
  }

  @Override
  public GlideRequest<File> download(Object object) {
    // Returns a File-typed request for object, for fetching the source data rather than decoding
    // it into an image for display.
    return (GlideRequest<File>) super.download(object);
  }

  @Override
  public GlideRequest<File> downloadOnly() {
    return ((GlideRequest<File>) super.downloadOnly());
  }

  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
    // These casts return this manager as GlideRequests so configuration calls keep chaining; they
    // hold only while the superclass returns the same manager.
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      com.bumptech.glide.request.RequestOptions requestOptions) {
    // Replaces the default request options, whereas applyDefaultRequestOptions below merges the
    // given options into the current ones.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      com.bumptech.glide.request.RequestOptions requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }
}
