/*
 * Activity that, when created, inflates the bind_mobile layout inside the MVP base activity typed
 * on the bind-mobile view and presenter, and adds no behaviour of its own.
 */
package com.baidu.bce.moudel.main.container.ui;

import android.os.Bundle;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.moudel.main.container.presenter.BindMobilePresenter;
import com.baidu.bce.moudel.main.container.view.IBindMobileView;

public class BindMobileActivity extends MVPBaseActivity<IBindMobileView, BindMobilePresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile);
    }

    @Override
    protected BindMobilePresenter createPresenter() {
        return null;
    }
}
