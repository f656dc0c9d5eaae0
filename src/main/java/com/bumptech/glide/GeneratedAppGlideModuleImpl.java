/*
 * Glide calls this class in place of the app's module. Every call goes to one BceGlideModule
 * instance, and the OkHttp library module's components are registered before it.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.bce.utils.common.BceGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for BceGlideModule (@GlideModule): Glide 4.11 loads
 * this class by name and builds its request managers as GlideRequests. Written once by hand; the
 * processor is not run, since it would also write a second GlideApp, GlideOptions, GlideRequest
 * and GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final BceGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context is not used; one module instance serves every later call.
    appGlideModule = new BceGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // Order matters here: the OkHttp components go in first, so whatever BceGlideModule registers
    // afterwards for the same types is applied last.
    new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // No library module is excluded.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // Glide asks for this factory to build its request managers, so each manager is a
    // GlideRequests.
    return new GeneratedRequestManagerFactory();
  }
}
