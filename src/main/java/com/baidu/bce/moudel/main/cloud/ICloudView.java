/*
 * Callbacks that CloudPresenter invokes, one per request outcome, with onLoadComplete shared by
 * several requests to end a loading state.
 */
package com.baidu.bce.moudel.main.cloud;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.main.entity.HomePageData;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.NewsItem;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.network.response.Message;

import java.util.List;

public interface ICloudView extends BaseView {
    /**
     * Invoked by the news and home-page flows on success and on failure, so it can arrive more
     * than once per refresh.
     */
    void onLoadComplete();

    void onGetNewsList(List<NewsItem> response);

    void onGetProductTrends(List<NewsItem> response);

    void onGetHomePageDataSuccess(HomePageData homePageData);

    void onGetUserInfo(UserInfo userInfo);

    void onGetHotWords(List<String> response);

    void onGetLivenessParam(LivenessParam response);

    void onGetLivenessStatus(LivenessStatus response);

    void onValidateRecordSuccess(Integer validateRecordStatus);

    /**
     * Used when the server reports failure with a message; the no-argument overload covers null
     * responses and stream errors.
     */
    void onValidateRecordFailed(Message message);

    void onValidateRecordFailed();

    void onConfirmEnterRecord();


}
