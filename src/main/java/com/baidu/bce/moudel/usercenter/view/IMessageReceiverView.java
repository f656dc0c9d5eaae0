/*
 * Callback contract through which a presenter delivers one page of message receivers and then
 * signals that loading has finished.
 */
package com.baidu.bce.moudel.usercenter.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.network.response.Page;

import java.util.List;

public interface IMessageReceiverView extends BaseView {

    void onGetMessageReceiverList(Page<List<MessageReceiver>> receiverPage);

    void onLoadComplete();

}
