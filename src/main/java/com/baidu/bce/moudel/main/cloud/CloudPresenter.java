/*
 * Drives the cloud home screen: each public method subscribes to one CloudModel or ConsoleModel
 * request, composes it with io_main and forwards the unwrapped result to the attached ICloudView.
 * Every callback first checks isViewAttached and getView, so a result that arrives after the view
 * detaches is dropped. getNewsList zips two news pages into one interleaved list and stops paging
 * after page 4. Most handlers pass on only successful, non-null results. Failures either fall to
 * BceSubscriber's own handling or, for home data, news and record validation, still end the
 * loading state or report failure.
 */
package com.baidu.bce.moudel.main.cloud;

import android.annotation.SuppressLint;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.console.ConsoleModel;
import com.baidu.bce.moudel.main.entity.HomePageData;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.NewsItem;
import com.baidu.bce.moudel.main.entity.NewsRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.moudel.record.entity.ValidateRecordRequest;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CloudPresenter extends BasePresenter<ICloudView> {
    /**
     * Serves the news, hot-word, liveness and home-page requests.
     */
    private CloudModel model = new CloudModel();
    /**
     * Serves the user-info and record-validation requests, which CloudModel does not expose.
     */
    private ConsoleModel consoleModel = new ConsoleModel();

    /**
     * Both request objects are expected to advance together; only the notice request's page number
     * is checked for the paging limit.
     */
    @SuppressLint("CheckResult")
    public void getNewsList(NewsRequest noticeRequest, NewsRequest apiChangeRequest) {
        // Paging stops after page 4: for pageNo 5 or higher no request is sent, and the view only
        // gets onLoadComplete, which ends the load-more gesture.
        if (noticeRequest.getPageNo() > 4) {
            if (isViewAttached() && getView() != null) {
                getView().onLoadComplete();
            }
            return;
        }
        // zip waits for both requests and pairs their first emissions. An error in either one goes
        // to the error handler below instead of producing a partial list.
        Observable.zip(model.getNewsList(noticeRequest), model.getNewsList(apiChangeRequest),
                (noticeItemPageResponse, changeItemPageResponse) -> {
                    List<NewsItem> newsResult = new ArrayList<>();
                    List<NewsItem> changeResult = new ArrayList<>();
                    List<NewsItem> resultList = new ArrayList<>();
                    // An unsuccessful or page-less response contributes an empty list, so one
                    // empty side does not block the other.
                    if (noticeItemPageResponse.isSuccess()) {
                        if (noticeItemPageResponse.getPage() != null
                                && noticeItemPageResponse.getPage().getResult() != null) {
                            // The notice request's page lands in changeResult, the list inserted
                            // among the others in the merge below.
                            changeResult = noticeItemPageResponse.getPage().getResult();
                        }
                    }
                    if (changeItemPageResponse.isSuccess()) {
                        if (changeItemPageResponse.getPage() != null
                                && changeItemPageResponse.getPage().getResult() != null) {
                            // The apiChangeRequest page lands in newsResult, the list whose first
                            // three items lead the merged result.
                            newsResult = changeItemPageResponse.getPage().getResult();
                        }
                    }
                    // Interleave: first three items of the second list, then items of the first list
                    if (newsResult.size() <= 3) {
                        resultList.addAll(newsResult);
                        resultList.addAll(changeResult);
                    } else if (changeResult.size() < 2) {
                        resultList.addAll(newsResult.subList(0, 3));
                        resultList.addAll(changeResult);
                        resultList.addAll(newsResult.subList(3, newsResult.size()));
                    } else {
                        resultList.addAll(newsResult.subList(0, 3));
                        resultList.addAll(changeResult.subList(0, 1));
                        resultList.addAll(newsResult.subList(3, newsResult.size()));
                        resultList.addAll(changeResult.subList(1, changeResult.size()));
                    }
                    return resultList;
                }).compose(io_main()).subscribe(newsItems -> {
            if (isViewAttached() && getView() != null) {
                // Sent before the list, so the loading indicator ends even when the merged list is
                // empty.
                getView().onLoadComplete();
                if (newsItems != null) {
                    getView().onGetNewsList(newsItems);
                }
            }
        }, throwable -> {
            // A failed page ends the refresh or load-more gesture and leaves the list as it was.
            if (isViewAttached() && getView() != null) {
                getView().onLoadComplete();
            }
        });
    }

    /**
     * Fetches a single news page without merging. Only a successful response with a page and a
     * non-null result reaches the view; nothing signals load completion here.
     */
    public void getProductTrends(NewsRequest newsRequest) {
        model.getNewsList(newsRequest).compose(io_main()).subscribe(new BceSubscriber<PageResponse<List<NewsItem>>>() {
            @Override
            public void onNext(PageResponse<List<NewsItem>> listPageResponse) {
                if (isViewAttached() && getView() != null) {
                    if (listPageResponse.isSuccess() && listPageResponse.getPage() != null) {
                        List<NewsItem> productTrends = listPageResponse.getPage().getResult();
                        if (productTrends != null) {
                            getView().onGetProductTrends(productTrends);
                        }
                    }
                }
            }
        });
    }

    /**
     * The result is delivered whenever it is non-null; isSuccess is not consulted for hot words.
     */
    public void getHotWords() {
        model.getHotWords().compose(io_main()).subscribe(new BceSubscriber<Response<List<String>>>() {
            @Override
            public void onNext(Response<List<String>> hotWord) {
                if (isViewAttached() && getView() != null) {
                    if (hotWord != null && hotWord.getResult() != null) {
                        getView().onGetHotWords(hotWord.getResult());
                    }
                }
            }
        });
    }

    /**
     * Requires isSuccess and a non-null result; otherwise the view hears nothing.
     */
    public void getLivenessParam() {
        model.getLivenessParam().compose(io_main()).subscribe(new BceSubscriber<Response<LivenessParam>>() {
            @Override
            public void onNext(Response<LivenessParam> response) {
                if (isViewAttached() && getView() != null) {
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetLivenessParam(response.getResult());
                    }
                }
            }
        });
    }

    public void getLivenessStatus(String callbackKey) {
        // The request carries only the callback key passed in.
        LivenessStatusRequest livenessStatusRequest = new LivenessStatusRequest();
        livenessStatusRequest.setCallBackKey(callbackKey);
        model.getLivenessStatus(livenessStatusRequest).compose(io_main()).subscribe(new BceSubscriber<Response<LivenessStatus>>() {
            @Override
            public void onNext(Response<LivenessStatus> response) {
                if (isViewAttached() && getView() != null) {
                    if (response.isSuccess() && response.getResult() != null) {
                        getView().onGetLivenessStatus(response.getResult());
                    }
                }
            }
        });
    }

    /**
     * Both the success and the error path call onLoadComplete, so a pull-to-refresh always ends
     * once the request finishes.
     */
    public void requestHomePageData() {
        model.requestHomePageData().compose(io_main()).subscribe(new BceSubscriber<Response<HomePageData>>() {
            @Override
            public void onError(Throwable e) {
                // Runs BceSubscriber's default error handling before the view is told loading has
                // ended.
                super.onError(e);
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                }
            }

            @Override
            public void onNext(Response<HomePageData> homePageDataResponse) {
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    // A null body or result still ends loading but leaves the current home data in
                    // place.
                    if (homePageDataResponse != null && homePageDataResponse.getResult() != null) {
                        getView().onGetHomePageDataSuccess(homePageDataResponse.getResult());
                    }
                }
            }
        });
    }

    /**
     * On success the result is forwarded even if it is null, so onGetUserInfo must accept null.
     */
    public void getUserInfo() {
        consoleModel.getV3Data().compose(io_main()).subscribe(new BceSubscriber<Response<UserInfo>>() {
            @Override
            public void onNext(Response<UserInfo> userInfo) {
                if (isViewAttached() && getView() != null) {
                    if (userInfo != null) {
                        if (userInfo.isSuccess()) {
                            getView().onGetUserInfo(userInfo.getResult());
                        }
                    }
                }
            }
        });
    }

    public void validateRecord(String userId) {
        // The second request argument is the literal "app".
        consoleModel.validateRecord(new ValidateRecordRequest(userId, "app")).compose(io_main()).subscribe(new BceSubscriber<Response<Integer>>() {
            @Override
            public void onNext(Response<Integer> integerResponse) {
                if (isViewAttached() && getView() != null) {
                    if (integerResponse != null) {
                        if (integerResponse.isSuccess()) {
                            getView().onValidateRecordSuccess(integerResponse.getResult());
                        } else {
                            // A failure without a message produces no callback at all.
                            if (integerResponse.getMessage() != null) {
                                getView().onValidateRecordFailed(integerResponse.getMessage());
                            }
                        }
                    } else {
                        // A null response is reported through the no-argument failure, the same as
                        // a stream error.
                        getView().onValidateRecordFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (isViewAttached() && getView() != null) {
                    getView().onValidateRecordFailed();
                }
            }
        });
    }

    /**
     * Only a successful response notifies the view; any failure is silent here.
     */
    public void confirmEnterRecord(String userId) {
        consoleModel.confirmEnterRecord(new ValidateRecordRequest(userId, "app")).compose(io_main()).subscribe(new BceSubscriber<Response>() {
            @Override
            public void onNext(Response response) {
                if (isViewAttached() && getView() != null) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            getView().onConfirmEnterRecord();
                        }
                    }
                }
            }
        });
    }

}
