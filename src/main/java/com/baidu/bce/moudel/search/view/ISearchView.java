/*
 * Callbacks the search screen implements so SearchPresenter can deliver suggestion results, paged
 * search results and search info.
 */
package com.baidu.bce.moudel.search.view;

import com.baidu.bce.base.BaseView;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.search.entity.SuggestResponse;

public interface ISearchView extends BaseView {
    void onGetSuggestions(SuggestResponse response);

    /**
     * May receive null when the search fails or its response is unsuccessful.
     */
    void onGetSearchResult(SearchResultResponse response);

    void onGetSearchInfo(SearchResultResponse resultResponse);
}
