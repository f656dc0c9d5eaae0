/*
 * Base Observer for Api calls: subclasses supply onNext, onError only logs, and subscribe and
 * complete do nothing, so the Disposable is never kept.
 */
package com.baidu.bce.network;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The app's Observer for Api calls: subclasses handle onNext; errors are logged unless a subclass
 * reacts to them itself.
 */
public abstract class BceSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("BceSubscriber", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
