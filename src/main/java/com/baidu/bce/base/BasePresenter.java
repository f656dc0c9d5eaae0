/*
 * Base presenter: because the view is held weakly, it can be collected while still attached, so
 * getView may return null even after attachView.
 */
package com.baidu.bce.base;

import java.lang.ref.WeakReference;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds its view weakly between attachView and detachView; io_main() runs a request on the IO
 * scheduler and delivers it on the main thread.
 */
public class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        // True only when a view was attached and has not since been garbage-collected.
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public <T> ObservableTransformer<T, T> io_main() {
        // Used with compose: subscription work runs on the IO pool and downstream callbacks run on
        // the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
