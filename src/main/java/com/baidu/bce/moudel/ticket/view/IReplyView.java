/*
 * Callbacks of the reply screen: one success and one failure method for each of confirm, reply,
 * append and evaluate.
 */
package com.baidu.bce.moudel.ticket.view;

import com.baidu.bce.base.BaseView;

public interface IReplyView extends BaseView {
    void onConfirmSuccess();

    void onConfirmFailed();

    void onReplySuccess();

    void onReplyFailed();

    void onAppendSuccess();

    void onAppendFailed();

    void onEvaluateSuccess();

    void onEvaluateFailed();
}
