/*
 * Presenter bound to IIAMLoginView that adds nothing beyond BasePresenter.
 */
package com.baidu.bce.moudel.login.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.login.view.IIAMLoginView;

public class IAMLoginPresenter extends BasePresenter<IIAMLoginView> {

}
