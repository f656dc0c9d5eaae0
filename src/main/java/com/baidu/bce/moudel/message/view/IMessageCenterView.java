/*
 * Callback interface for a message-center view. Each method receives one page of letters for a
 * different message category, such as account, ticket, notice or security messages, so the results
 * for each category arrive through their own method.
 */
package com.baidu.bce.moudel.message.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.network.response.Page;

import java.util.List;

public interface IMessageCenterView extends BaseView {

    void onGetAccountLetters(Page<List<Letter>> page);

    void onGetApplicationResultLetters(Page<List<Letter>> page);

    void onGetGeneralMessageLetters(Page<List<Letter>> page);

    void onGetTicketLetters(Page<List<Letter>> page);

    void onGetProductAndServiceLetters(Page<List<Letter>> page);

    void onGetNoticeLetters(Page<List<Letter>> page);

    void onGetBaiduDynamicsLetters(Page<List<Letter>> page);

    void onGetSecurityMessageLetters(Page<List<Letter>> page);
}
