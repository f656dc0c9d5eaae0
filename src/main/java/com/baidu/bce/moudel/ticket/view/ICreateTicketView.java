/*
 * Callbacks a create-ticket screen implements: the outcome of submitting a ticket, and the arrival
 * of the question-type list and of the user's info.
 */
package com.baidu.bce.moudel.ticket.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.ticket.entity.CreateTicketResponse;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.UserInfo;

import java.util.List;

public interface ICreateTicketView extends BaseView {
    void onCreateTicketSuccess(CreateTicketResponse response);

    void onCreateTicketFailed();

    void onGetQuestionTypeList(List<QuestionType> list);

    void onGetUserInfo(UserInfo userInfo);
}
