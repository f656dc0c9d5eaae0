/*
 * A presenter for IBindMobileView that adds no members to BasePresenter.
 */
package com.baidu.bce.moudel.main.container.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.container.view.IBindMobileView;

public class BindMobilePresenter extends BasePresenter<IBindMobileView> {
}
