/*
 * Glide's RequestManagerRetriever calls build whenever it needs a manager for a lifecycle, and
 * gets back a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.bce.utils.common.GlideRequests;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * What Glide's annotation processor writes beside GeneratedAppGlideModuleImpl: request managers
 * are GlideRequests, so GlideApp.with(...) can cast Glide.with(...) to it.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // All four arguments go unchanged to the GlideRequests constructor.
    return new GlideRequests(glide, lifecycle, treeNode, context);
  }
}
