/*
 * Class that implements BaseView and declares no members of its own, so it adds no callbacks.
 */
package com.baidu.bce.moudel.main.container.view;

import com.baidu.bce.base.BaseView;

public class IBindMobileView implements BaseView {
}
