/*
 * Presenter for the search screen that sends requests through SearchModel and delivers their
 * results to an ISearchView. Each method composes the Observable with io_main() and subscribes a
 * BceSubscriber whose onNext forwards a successful result only while a view is attached and
 * non-null. getSearchInfo and search issue the same model request but report to different view
 * callbacks. Of the three methods, only search also overrides onError, so its screen always hears
 * back, with null meaning no result.
 */
package com.baidu.bce.moudel.search.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.search.entity.SearchRequest;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.search.entity.SuggestRequest;
import com.baidu.bce.moudel.search.entity.SuggestResponse;
import com.baidu.bce.moudel.search.model.SearchModel;
import com.baidu.bce.moudel.search.view.ISearchView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class SearchPresenter extends BasePresenter<ISearchView> {
    private SearchModel model;

    public SearchPresenter() {
        model = new SearchModel();
    }

    /**
     * Failures and unsuccessful responses are dropped here without any view callback, unlike
     * search below.
     */
    public void getSearchInfo(SearchRequest request) {
        model.search(request)
                .compose(io_main())
                .subscribe(new BceSubscriber<Response<SearchResultResponse>>() {
                    @Override
                    public void onNext(Response<SearchResultResponse> response) {
                        if (isViewAttached()) {
                            if (getView() != null && response != null && response.isSuccess()) {
                                getView().onGetSearchInfo(response.getResult());
                            }
                        }
                    }
                });

    }

    /**
     * Suggestions that fail or come back unsuccessful are ignored, so the view keeps whatever
     * suggestions it last showed.
     */
    public void getSuggestions(SuggestRequest request) {
        model.getSuggestions(request).compose(io_main()).subscribe(new BceSubscriber<Response<SuggestResponse>>() {
            @Override
            public void onNext(Response<SuggestResponse> response) {
                if (isViewAttached()) {
                    if (getView() != null && response != null && response.isSuccess()) {
                        getView().onGetSuggestions(response.getResult());
                    }
                }
            }
        });
    }

    public void search(SearchRequest request) {
        model.search(request)
                .compose(io_main())
                .subscribe(new BceSubscriber<Response<SearchResultResponse>>() {
                    @Override
                    public void onNext(Response<SearchResultResponse> response) {
                        if (isViewAttached()) {
                            if (getView() != null && response != null && response.isSuccess()) {
                                getView().onGetSearchResult(response.getResult());
                            } else {
                                onError(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's handling runs first; when reached from the else
                        // branch above, it receives a null Throwable.
                        super.onError(e);
                        // The view is told with null, so a page that never comes does not keep
                        // its list loading.
                        if (isViewAttached() && getView() != null) {
                            getView().onGetSearchResult(null);
                        }
                    }
                });
    }
}
