/*
 * Same presenter wiring as the activity version, except that it runs after super.onCreate and
 * detaches before super.onDestroy.
 */
package com.baidu.bce.base;

import android.os.Bundle;

/**
 * A fragment with a presenter, created and attached in onCreate (before onCreateView uses it)
 * and detached in onDestroy.
 */
public abstract class MVPBaseFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // An unchecked cast, as in MVPBaseActivity; the fragment subclass must implement V.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
