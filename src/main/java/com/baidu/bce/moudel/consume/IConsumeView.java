/*
 * Callbacks that ConsumePresenter uses to hand the user's services and monthly consumption back to
 * the screen.
 */
package com.baidu.bce.moudel.consume;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.Consume;
import com.baidu.bce.moudel.main.entity.UserInfo;

import java.util.List;

public interface IConsumeView extends BaseView {

    void onGetConsumeInfo(List<Consume> consumeList);

    void onGetV3Data(UserInfo userInfo);

}
