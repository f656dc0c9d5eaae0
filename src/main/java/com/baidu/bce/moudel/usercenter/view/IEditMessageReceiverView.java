/*
 * Callback contract a presenter uses to report whether creating a message receiver failed or
 * succeeded.
 */
package com.baidu.bce.moudel.usercenter.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;

public interface IEditMessageReceiverView extends BaseView {

    void onCreateReceiverFailed();

    void onCreateReceiverSuccess(MessageReceiver messageReceiver);

}
