/*
 * Wires a presenter into a screen. Because attachView runs before super.onCreate, BaseActivity's
 * setup already finds the presenter in place.
 */
package com.baidu.bce.base;

import android.os.Bundle;

/**
 * A screen with a presenter: created before the subclass's onCreate body runs, attached to this
 * screen, detached when it is destroyed. createPresenter may return null.
 */
public abstract class MVPBaseActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass must itself implement V; otherwise the
            // presenter fails only when it first uses the view.
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
