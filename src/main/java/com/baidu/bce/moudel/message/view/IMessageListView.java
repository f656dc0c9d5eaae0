/*
 * View callbacks for a letter list: one method receives a page of letters, and the other signals
 * that loading has finished.
 */
package com.baidu.bce.moudel.message.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.network.response.Page;

import java.util.List;

public interface IMessageListView extends BaseView {

    void onGetLetterList(Page<List<Letter>> page);

    void onLoadComplete();
}
