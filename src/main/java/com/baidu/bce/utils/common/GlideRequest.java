package com.baidu.bce.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n;
import com.bumptech.glide.load.r.d.m;
import com.bumptech.glide.r.a_2;
import com.bumptech.glide.r.g_2;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls return GlideRequest instead of the base builder type.
 */
public class GlideRequest<TranscodeType> extends j<TranscodeType> implements Cloneable {
  // Intercept super class method calls to return GlideRequest instead of the base builder.

  GlideRequest(Class<TranscodeType> transcodeClass, j<?> other) {
    // Builds a request from another builder's state, with a possibly different transcode type.
    // getDownloadOnlyRequest uses it to get a File-typed request from this one.
    super(transcodeClass, other);
  }

  /**
   * GlideRequests.as calls this, so every request the manager hands out is a GlideRequest. Every
   * cast in this class needs that to stay true.
   */
  GlideRequest(
      c_2 glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // apply here resolves to the override below, so the download-only request keeps the
    // GlideRequest type through the options call.
    return new GlideRequest<>(File.class, this).apply(j.DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(
      g_2<TranscodeType> requestListener) {
    // Each override only narrows the return type to GlideRequest. The cast holds only while the
    // superclass returns an instance of this class, so chained calls keep reaching these
    // overrides.
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @Override
  public GlideRequest<TranscodeType> format(b_2 decodeFormat) {
    return (GlideRequest<TranscodeType>) super.format(decodeFormat);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.p.j strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>)
        super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequest<TranscodeType> priority(com.bumptech.glide.g_2 priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // Returns the copy typed as GlideRequest, so calls chained on the copy still go through these
    // overrides.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> listener(
      g_2<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @Override
  public GlideRequest<TranscodeType> apply(a_2<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      l_2<?, ? super TranscodeType>
          transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      j<TranscodeType>... thumbnails) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      j<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // A float, unlike the other two thumbnail overloads, which take builder instances.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> error(
      j<TranscodeType> errorRequest) {
    return (GlideRequest<TranscodeType>) super.error(errorRequest);
  }

  @Override
  public GlideRequest<TranscodeType> error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  // The untyped load overloads forward to the typed load_ variants below.

  @Override
  public Object load(Bitmap bitmap) {
    // The untyped overloads return Object. Callers that need the typed builder call the load_
    // methods directly. The suffixes do not match GlideRequests: here String goes to load_5 and
    // Object to load_2, while there String is load_4 and Object is load_10.
    return load_3(bitmap);
  }

  @Override
  public Object load(Drawable drawable) {
    return load_4(drawable);
  }

  @Override
  public Object load(Uri uri) {
    return load_6(uri);
  }

  @Override
  public Object load(File file) {
    return load_7(file);
  }

  @Override
  public Object load(Integer resourceId) {
    return load_8(resourceId);
  }

  @Override
  public Object load(Object model) {
    return load_2(model);
  }

  @Override
  public Object load(String string) {
    return load_5(string);
  }

  @Override
  @Deprecated
  public Object load(URL url) {
    // This overload stays deprecated because it overrides a deprecated superclass method, along
    // with its typed counterpart load_9.
    return load_9(url);
  }

  @Override
  public Object load(byte[] model) {
    return load_10(model);
  }

  @Override
  public GlideRequest<TranscodeType> load_2(Object model) {
    // This is the catch-all for any model type. The narrower overloads below pick by static
    // argument type at compile time.
    return (GlideRequest<TranscodeType>) super.load_2(model);
  }

  @Override
  public GlideRequest<TranscodeType> load_3(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load_3(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load_4(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load_4(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load_5(String string) {
    return (GlideRequest<TranscodeType>) super.load_5(string);
  }

  @Override
  public GlideRequest<TranscodeType> load_6(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load_6(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load_7(File file) {
    return (GlideRequest<TranscodeType>) super.load_7(file);
  }

  @Override
  public GlideRequest<TranscodeType> load_8(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load_8(resourceId);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load_9(URL url) {
    return (GlideRequest<TranscodeType>) super.load_9(url);
  }

  @Override
  public GlideRequest<TranscodeType> load_10(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load_10(model);
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(m strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    // The quality applies to the Bitmap.CompressFormat set through encodeFormat, and
    // Bitmap.compress reads it on a 0 to 100 scale.
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    // The time is in microseconds, so a frame 2 seconds in is 2_000_000.
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass, n<Y> transformation) {
    // The Class argument chooses which decoded resource type the transformation is registered for.
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(n<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Width and height are separate here. The single-argument overload below takes one size.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> set(i<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequest<TranscodeType> signature(com.bumptech.glide.load.g_2 key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float v) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(v);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int timeoutMs) {
    // The timeout is in milliseconds, so 5000 means 5 seconds.
    return (GlideRequest<TranscodeType>) super.timeout(timeoutMs);
  }

  @Override
  public GlideRequest<TranscodeType> transform(n<Bitmap>... transformations) {
    // Generic varargs without @SafeVarargs, because this method is not final.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass, n<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  @Override
  public GlideRequest<TranscodeType> transform(n<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> transforms(n<Bitmap>... transformations) {
    // Kept deprecated to match the superclass signature. New code uses transform(n<Bitmap>...).
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    // The flag is passed to the superclass unchanged.
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }
}
