/*
 * Callbacks delivering the consume overview result and signalling that loading has finished.
 */
package com.baidu.bce.moudel.financial.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.financial.entity.ConsumeOverViewResult;

public interface IConsumeCenterView extends BaseView {
    void onGetConsumeInfo(ConsumeOverViewResult obj);

    void onLoadComplete();

}
