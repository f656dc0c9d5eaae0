/*
 * Runs the search screen: it shows up to three recent searches and a list of hot words as tappable
 * chips, fetches suggestions while the user types, and shows results under type tabs. A search
 * starts in getSearchInfo, which resets all per-type state and asks the presenter for a summary
 * plus the first "all" page. onGetSearchInfo builds the tabs from the reported counts and fills
 * the "all" cache. clickType and loadMore then request pages for one type, and onGetSearchResult
 * adds each page to the cache that selectedSlot picks at arrival time. The five caches, their page
 * counters and their no-more flags share slot numbers 0 to 4, and history is saved as
 * List.toString text in onDestroy and parsed back in initData.
 */
package com.baidu.bce.moudel.search.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.decoration.CommonLinearDecoration;
import com.baidu.bce.common.layout.FlowLayoutManager;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.search.entity.SearchRequest;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.search.entity.SearchResultType;
import com.baidu.bce.moudel.search.entity.SuggestRequest;
import com.baidu.bce.moudel.search.entity.SuggestResponse;
import com.baidu.bce.moudel.search.entity.WordSectionEntity;
import com.baidu.bce.moudel.search.presenter.SearchPresenter;
import com.baidu.bce.moudel.search.view.ISearchView;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends MVPBaseActivity<ISearchView, SearchPresenter> implements ISearchView {

    /**
     * Intent extra keys read in initData: HOT_WORD holds the word used as the box hint, and
     * HOT_WORDS holds a serializable ArrayList of hot words shown as chips.
     */
    public static final String HOT_WORD = "HOT_WORD";
    public static final String HOT_WORDS = "HOT_WORDS";

    /**
     * SpUtil key under which the history list is stored as its toString text, for example "[a, b,
     * c]".
     */
    public static final String SEARCH_HISTORY = "searchHistory";

    private List<String> suggestWords = new ArrayList<>();
    /**
     * Newest entry comes first; addToHistory and onDestroy cut the list back to three entries.
     */
    private List<String> histories = new ArrayList<>(3);
    private List<String> hotWords = new ArrayList<>();

    /**
     * Per-tab result caches, numbered as in selectedSlot. The one being shown is handed to
     * resultAdapter through setNewData, and onGetSearchResult appends each new page to the cache
     * of the selected slot.
     */
    private List<SearchResultResponse.Data> allSearchResult = new ArrayList<>();
    private List<SearchResultResponse.Data> siteSearchResult = new ArrayList<>();
    private List<SearchResultResponse.Data> docSearchResult = new ArrayList<>();
    private List<SearchResultResponse.Data> marketSearchResult = new ArrayList<>();
    private List<SearchResultResponse.Data> forumSearchResult = new ArrayList<>();
    /**
     * Last page received for each slot. The first page is page 1: for "all" it comes from
     * getSearchInfo, and for the other slots from clickType. loadMore asks for counter + 1, and
     * the counter only moves when that page arrives.
     */
    private int allPageNum = 1;
    private int sitePageNum = 1;
    private int docPageNum = 1;
    private int marketPageNum = 1;
    private int forumPageNum = 1;
    /**
     * Set once a slot holds every row or gets an empty page. loadMore then sends no request for
     * that slot, and clickType calls loadMoreEnd when it shows the cached rows.
     */
    private boolean allNoMore = false;
    private boolean siteNoMore = false;
    private boolean docNoMore = false;
    private boolean marketNoMore = false;
    private boolean forumNoMore = false;

    /**
     * Reused for every keystroke; textWatcher only replaces its query before passing it to the
     * presenter.
     */
    private SuggestRequest suggestRequest = new SuggestRequest("", 10);
    private EditText edWord;
    private TextView tvSearch;

    private LinearLayout llResult;
    private RecyclerView rvWords;
    private RecyclerView rvTypes;
    private RecyclerView rvResult;
    private RecyclerView rvSuggest;
    private LinearLayoutManager typesLayoutManager;

    /**
     * Index into searchResultTypes of the highlighted tab, not a cache slot; selectedSlot turns it
     * into one.
     */
    private int selectedTypeIndex = 0;
    /**
     * Hot word from the intent or the default prompt. It becomes the box hint, and a search with
     * an empty box falls back to the hint text.
     */
    private String word;
    private BaseSectionQuickAdapter<WordSectionEntity, BaseViewHolder> wordAdapter;
    /**
     * Backing list of wordAdapter. initKeyWords rebuilds it in place, so the adapter keeps the
     * same list and only needs notifyDataSetChanged.
     */
    private List<WordSectionEntity> wordSectionEntities = new ArrayList<>();
    /**
     * Tabs built by onGetSearchInfo: "all" first, then only the recognized types the server
     * reports, in the server's order.
     */
    private List<SearchResultType> searchResultTypes = new ArrayList<>();

    private BaseQuickAdapter<String, BaseViewHolder> suggestAdapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.suggest_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv, item);
        }
    };

    /**
     * The selected tab gets blue text and a visible indicator. The others get grey text and a
     * hidden indicator, and both cases are set because rows are recycled.
     */
    private BaseQuickAdapter<SearchResultType, BaseViewHolder> resultTypesAdapter =
            new BaseQuickAdapter<SearchResultType, BaseViewHolder>(R.layout.result_type_item) {
        @Override
        protected void convert(BaseViewHolder helper, SearchResultType item) {
            helper.setText(R.id.tv_type, item.getDes());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_type, Color.parseColor("#2164ed"));
                helper.setVisible(R.id.iv_indicator, true);
            } else {
                helper.setTextColor(R.id.tv_type, Color.parseColor("#8e94ab"));
                helper.setVisible(R.id.iv_indicator, false);
            }
        }
    };

    /**
     * Binds one of two row forms: a set-top product row with name, description and up to two
     * action buttons, or an ordinary result with title, content and a source label. Each branch
     * sets the visibility of both groups, since a recycled row may have shown the other form.
     */
    private BaseQuickAdapter<SearchResultResponse.Data, BaseViewHolder> resultAdapter =
            new BaseQuickAdapter<SearchResultResponse.Data, BaseViewHolder>(R.layout.search_item) {
        @Override
        protected void convert(BaseViewHolder helper, SearchResultResponse.Data item) {
            if (item.getSetTop() != null) {
                helper.setText(R.id.tv_product_name, item.getSetTop().getProductName());
                helper.setText(R.id.tv_des, HtmlUtil.processStyle(item.getSetTop().getDesc()));
                List<SearchResultResponse.Apply> apply = item.getSetTop().getApply();
                // The button bar is shown only for a non-empty apply list; buttons 1 and 2 take
                // entries 0 and 1, and any further entries are ignored. The child clicks
                // registered here go to clickResultChild.
                if (apply != null && !apply.isEmpty()) {
                    helper.setVisible(R.id.ll_btn, true);
                    if (apply.size() > 0 && apply.get(0) != null) {
                        helper.setVisible(R.id.btn1, true);
                        helper.setText(R.id.btn1, apply.get(0).getName());
                        helper.addOnClickListener(R.id.btn1);
                    } else {
                        helper.setGone(R.id.btn1, false);
                    }

                    if (apply.size() > 1 && apply.get(1) != null) {
                        helper.setVisible(R.id.btn2, true);
                        helper.setText(R.id.btn2, apply.get(1).getName());
                        helper.addOnClickListener(R.id.btn2);
                    } else {
                        helper.setGone(R.id.btn2, false);
                    }
                } else {
                    helper.setGone(R.id.ll_btn, false);
                }
                helper.setVisible(R.id.tv_product_name, true);
                helper.setVisible(R.id.tv_des, true);

                helper.setGone(R.id.tv_title, false);
                helper.setGone(R.id.tv_content, false);
                helper.setGone(R.id.tv_type, false);
            } else {
                helper.setText(R.id.tv_title, HtmlUtil.processStyle(item.getTitle()));
                helper.setText(R.id.tv_content, HtmlUtil.processStyle(item.getContent()));

                // The site label is the default for unknown types. String.valueOf turns a null
                // type into the text "null", so the switch does not throw and falls to default.
                String typeName = "网站";
                String type = item.getType();
                switch (String.valueOf(type)) {
                    case "site":
                        typeName = "网站";
                        break;
                    case "doc":
                        typeName = "产品文档";
                        break;
                    case "market":
                        typeName = "云市场";
                        break;
                    case "forum":
                        typeName = "论坛";
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.tv_type, "来自：" + typeName);

                helper.setGone(R.id.tv_product_name, false);
                helper.setGone(R.id.tv_des, false);
                helper.setGone(R.id.ll_btn, false);

                helper.setVisible(R.id.tv_title, true);
                helper.setVisible(R.id.tv_content, true);
                helper.setVisible(R.id.tv_type, true);
            }
        }
    };

    @Override
    protected SearchPresenter createPresenter() {
        // Gives the MVP base its presenter; mPresenter used below is that instance.
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData sets the hint on edWord and attaches
        // adapters to the views found there.
        setContentView(R.layout.search_activity);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Keeps at most three entries and saves them as list text, for example "[cdn, bos]";
        // initData strips the brackets and spaces to read them back.
        if (histories != null) {
            if (histories.size() > 3) {
                histories = histories.subList(0, 3);
            }
            SpUtil.putString(SEARCH_HISTORY, histories.toString());
        }
        super.onDestroy();
    }

    private void initData() {
        Intent i = getIntent();
        word = i.getStringExtra(HOT_WORD);
        // Stays null when the extra is absent; initKeyWords checks for null before building the
        // hot-word section.
        hotWords = (ArrayList<String>) i.getSerializableExtra(HOT_WORDS);

        // With no hot word passed in, the default prompt becomes the hint and also the fallback
        // query for an empty box.
        if (TextUtils.isEmpty(word)) {
            word = "请输入关键词";
        }
        edWord.setHint(word);

        // History is stored as a List.toString() value, e.g. "[a, b, c]"
        String searchHistory = SpUtil.getString(SEARCH_HISTORY);
        // Saved text "[cdn, bos]" becomes "cdn,bos", which the split turns into two entries added
        // after any already present.
        searchHistory = searchHistory.replace(" ", "").replace("[", "").replace("]", "");
        if (!TextUtils.isEmpty(searchHistory) && !TextUtils.equals("[]", searchHistory)) {
            String[] items = searchHistory.split(",");
            if (items.length > 0) {
                histories.addAll(Arrays.asList(items));
            }
        }

        initKeyWords();
        // Sectioned adapter over wordSectionEntities: header entries use word_header and word
        // entries use history_item_new.
        wordAdapter = new BaseSectionQuickAdapter<WordSectionEntity, BaseViewHolder>(R.layout.history_item_new, R.layout.word_header, wordSectionEntities) {
            @Override
            protected void convert(BaseViewHolder helper, WordSectionEntity item) {
                helper.setText(R.id.tv_word, item.t);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, WordSectionEntity item) {
                helper.setText(R.id.tv_title, item.header);
                // Only the history header is built with the delete flag, so only that header shows
                // the delete icon.
                if (item.isHasDel()) {
                    helper.setVisible(R.id.iv_del, true);
                } else {
                    helper.setGone(R.id.iv_del, false);
                }
                helper.addOnClickListener(R.id.iv_del);
            }
        };
        // Deleting clears history in memory and rebuilds the sections; the stored text changes
        // only when onDestroy saves the now empty list.
        wordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_del) {
                histories.clear();
                initKeyWords();
                wordAdapter.notifyDataSetChanged();
            }
        });
        // Taps on headers are ignored; a tap on a word fills the box and runs the search.
        wordAdapter.setOnItemClickListener((adapter, view, position) -> {
            WordSectionEntity sectionEntity = wordSectionEntities.get(position);
            if (sectionEntity != null && !sectionEntity.isHeader) {
                processSearchAction(sectionEntity.t);
            }
        });
        rvWords.setAdapter(wordAdapter);
        // Load-more is disabled until a page fills the screen. An empty view covers a search with
        // no rows, and reaching the end calls loadMore.
        resultAdapter.disableLoadMoreIfNotFullPage(rvResult);
        resultAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.ticket_list_empty_view, null));
        resultAdapter.setOnLoadMoreListener(() -> loadMore(), rvResult);

        // The screen opens on the history and hot-word panel, with results hidden until a search
        // answers.
        rvWords.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the word panel: a deletable history header with its entries, then a hot-word header
     * with its words, leaving out either section when it is empty. For example, two history
     * entries and three hot words give 2 headers plus 5 words, 7 entries in all.
     */
    private void initKeyWords() {
        wordSectionEntities.clear();
        if (histories != null && !histories.isEmpty()) {
            wordSectionEntities.add(new WordSectionEntity(true, "搜索历史", true));
            for (String history : histories) {
                wordSectionEntities.add(new WordSectionEntity(history));
            }
        }

        if (hotWords != null && !hotWords.isEmpty()) {
            wordSectionEntities.add(new WordSectionEntity(true, "热门推荐", false));
            for (String hotWord : hotWords) {
                wordSectionEntities.add(new WordSectionEntity(hotWord));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        edWord = findViewById(R.id.ed_word);
        tvSearch = findViewById(R.id.tv_search);
        rvWords = findViewById(R.id.rv_words);
        llResult = findViewById(R.id.ll_result);
        rvTypes = findViewById(R.id.rv_types);
        rvResult = findViewById(R.id.rv_result);
        rvSuggest = findViewById(R.id.rv_suggest);

        edWord.addTextChangedListener(textWatcher);
        // FlowLayoutManager lays the word chips out in wrapping rows; the decoration below adds
        // 5dp on every side of each chip.
        rvWords.setLayoutManager(new FlowLayoutManager());
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = (int) ScreenUtil.dp2px(5);
                outRect.set(space, space, space, space);
            }
        };
        rvWords.addItemDecoration(decoration);

        rvSuggest.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSuggest.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickSuggest(position);
        });

        typesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTypes.setLayoutManager(typesLayoutManager);
        // Tabs are separated by 9dp gaps in the default background colour.
        rvTypes.addItemDecoration(new CommonLinearDecoration(this, LinearLayoutManager.HORIZONTAL,
                (int) ScreenUtil.dp2px(9), getResources().getColor(R.color.default_bg)));
        rvTypes.setAdapter(resultTypesAdapter);
        resultTypesAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickType(position);
        });


        rvResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Result rows are separated by 10dp gaps in the default background colour.
        rvResult.addItemDecoration(new CommonLinearDecoration(this, LinearLayoutManager.VERTICAL,
                (int) ScreenUtil.dp2px(10), getResources().getColor(R.color.default_bg)));
        rvResult.setAdapter(resultAdapter);
        // Block touches on the result list while a page is loading
        rvResult.setOnTouchListener((view, motionEvent) -> resultAdapter.isLoading() || resultAdapter.isUpFetching());
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickResult(position);
        });
        resultAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickResultChild(view, position);
        });

        // Sends the box text as it is; when it is empty, getSearchInfo searches the hint instead.
        tvSearch.setOnClickListener(view -> getSearchInfo(edWord.getText().toString()));
    }

    /**
     * Opens the URL of the tapped row; a position with no cached row does nothing.
     */
    private void clickResult(int position) {
        SearchResultResponse.Data data = getSearchResultData(position);
        if (data != null) {
            showWebPage(data.getUrl());
        }
    }

    /**
     * btn1 and btn2 map to apply entries 0 and 1, the same ones convert used for their labels.
     * Each click logs a Monitor event with the product name, then opens that entry's link.
     */
    private void clickResultChild(View view, int position) {
        SearchResultResponse.Data data = getSearchResultData(position);
        if (data != null) {
            if (data.getSetTop() != null) {
                SearchResultResponse.SetTop setTop = data.getSetTop();
                if (view.getId() == R.id.btn1 && setTop.getApply().get(0) != null) {
                    Monitor.event("搜索结果", setTop.getProductName() + "立即购买");
                    showWebPage(setTop.getApply().get(0).getLink());
                } else if (view.getId() == R.id.btn2 && setTop.getApply().get(1) != null) {
                    Monitor.event("搜索结果", setTop.getProductName() + "价格计算器");
                    showWebPage(setTop.getApply().get(1).getLink());
                }
            }
        }
    }

    /**
     * Maps an adapter position to a row of the selected slot's cache. It gives null when the
     * position is past that cache's end, or when selectedSlot returns -1 because the tab's type is
     * not in its list, since no case matches.
     */
    private SearchResultResponse.Data getSearchResultData(int position) {
        SearchResultResponse.Data data = null;
        switch (selectedSlot()) {
            case 0:
                if (allSearchResult.size() > position) {
                    data = allSearchResult.get(position);
                }
                break;
            case 1:
                if (siteSearchResult.size() > position) {
                    data = siteSearchResult.get(position);
                }
                break;
            case 2:
                if (docSearchResult.size() > position) {
                    data = docSearchResult.get(position);
                }
                break;
            case 3:
                if (marketSearchResult.size() > position) {
                    data = marketSearchResult.get(position);
                }
                break;
            case 4:
                if (forumSearchResult.size() > position) {
                    data = forumSearchResult.get(position);
                }
                break;
        }
        return data;
    }

    /**
     * The result cache (0 all, 1 site, 2 doc, 3 market, 4 forum) of the selected tab, found by the
     * tab's type code, so a tab the server leaves out or reorders still reads and pages its own type.
     */
    private int selectedSlot() {
        // Before any tabs exist, or when the index is past them, slot 0 ("all") is used.
        if (selectedTypeIndex >= searchResultTypes.size()) {
            return 0;
        }
        return Arrays.asList("all", "site", "doc", "market", "forum")
                .indexOf(searchResultTypes.get(selectedTypeIndex).getType());
    }

    /**
     * A tap on a suggestion searches that word; an empty entry is ignored.
     */
    private void clickSuggest(int position) {
        String word = suggestWords.get(position);
        if (TextUtils.isEmpty(word)) {
            return;
        }
        processSearchAction(word);
    }

    /**
     * The watcher is removed while the text is set, so this programmatic change does not start a
     * suggestion request whose answer would show the suggestion list over the results. The cursor
     * is then placed at the end of the word.
     */
    private void processSearchAction(String word) {
        edWord.removeTextChangedListener(textWatcher);
        edWord.setText(word);
        edWord.setSelection(word.length());
        edWord.addTextChangedListener(textWatcher);
        getSearchInfo(word);
        Monitor.event("推荐热词", word);
    }

    /**
     * Tapping the current tab does nothing. Otherwise it moves the highlight, then shows the new
     * tab's cached rows, or, if it has none, requests its first page.
     */
    private void clickType(final int position) {
        if (selectedTypeIndex == position) {
            return;
        }

        rvTypes.scrollToPosition(position);
        selectedTypeIndex = position;
        for (SearchResultType type : searchResultTypes) {
            type.setSelected(false);
        }
        searchResultTypes.get(position).setSelected(true);
        resultTypesAdapter.setNewData(searchResultTypes);

        // Uses the same query rule as getSearchInfo: the box text, or the hint when the box is
        // empty.
        String query = edWord.getText().toString();
        if (TextUtils.isEmpty(query)) {
            query = edWord.getHint().toString();
        }
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Search only if this type has no cached results yet
        SearchRequest searchRequest = new SearchRequest(query, "", 1);
        // Clears the list first, so the old tab's rows are not shown while a first-page request
        // for the new tab is pending.
        resultAdapter.setNewData(new ArrayList<>());
        switch (selectedSlot()) {
            case 0:
                if (allSearchResult.isEmpty()) {
                    searchRequest.setType("all");
                    mPresenter.search(searchRequest);
                } else {
                    resultAdapter.setNewData(allSearchResult);
                    // A tab that has reached its end gets loadMoreEnd again on return, so the list
                    // shows its end instead of asking for more.
                    if (allNoMore) {
                        resultAdapter.loadMoreEnd();
                    }
                }
                break;
            case 1:
                if (siteSearchResult.isEmpty()) {
                    searchRequest.setType("site");
                    mPresenter.search(searchRequest);
                } else {
                    resultAdapter.setNewData(siteSearchResult);
                    if (siteNoMore) {
                        resultAdapter.loadMoreEnd();
                    }
                }
                break;
            case 2:
                if (docSearchResult.isEmpty()) {
                    searchRequest.setType("doc");
                    mPresenter.search(searchRequest);
                } else {
                    resultAdapter.setNewData(docSearchResult);
                    if (docNoMore) {
                        resultAdapter.loadMoreEnd();
                    }
                }
                break;
            case 3:
                if (marketSearchResult.isEmpty()) {
                    searchRequest.setType("market");
                    mPresenter.search(searchRequest);
                } else {
                    resultAdapter.setNewData(marketSearchResult);
                    if (marketNoMore) {
                        resultAdapter.loadMoreEnd();
                    }
                }
                break;
            case 4:
                if (forumSearchResult.isEmpty()) {
                    searchRequest.setType("forum");
                    mPresenter.search(searchRequest);
                } else {
                    resultAdapter.setNewData(forumSearchResult);
                    if (forumNoMore) {
                        resultAdapter.loadMoreEnd();
                    }
                }
                break;
        }
    }

    /**
     * Starts a new search: it records the keyword in history, hides suggestions, and empties every
     * cache. Then it resets the tab, page and end state, and requests the summary along with the
     * first "all" page.
     */
    private void getSearchInfo(String query) {
        DoubleList.postDoubleListInfo("search");

        String keyword = query;
        if (TextUtils.isEmpty(query)) {
            keyword = edWord.getHint().toString();
        }
        // The hint is recorded when the box is empty, so history holds the query that was
        // searched.
        addToHistory(keyword);
        rvSuggest.setVisibility(View.GONE);

        resultAdapter.setNewData(new ArrayList<>());
        allSearchResult.clear();
        siteSearchResult.clear();
        docSearchResult.clear();
        marketSearchResult.clear();
        forumSearchResult.clear();
        // A new keyword starts on the "all" tab, every tab at page 1 and not at its end.
        selectedTypeIndex = 0;
        allPageNum = sitePageNum = docPageNum = marketPageNum = forumPageNum = 1;
        allNoMore = siteNoMore = docNoMore = marketNoMore = forumNoMore = false;

        // Goes through getSearchInfo rather than search, so the answer arrives in onGetSearchInfo,
        // which rebuilds the tabs.
        SearchRequest searchRequest = new SearchRequest(keyword, "all", 1);
        mPresenter.getSearchInfo(searchRequest);

        // Logs the raw box text, which is empty when the hint was searched.
        Monitor.event("搜索", "搜索框", query);
    }

    /**
     * Requests the next page of the selected slot. For example, a site counter of 2 asks for page
     * 3. When the slot is flagged as finished, or selectedSlot gives -1, the request keeps the
     * empty type it was built with, so no call is made and loadMoreEnd stops the footer.
     */
    private void loadMore() {
        String query = edWord.getText().toString();
        if (TextUtils.isEmpty(query)) {
            query = edWord.getHint().toString();
        }
        SearchRequest searchRequest = new SearchRequest(query, "", 0);
        switch (selectedSlot()) {
            case 0:
                if (!allNoMore) {
                    searchRequest.setType("all");
                    // The counter is the last page received; it advances when the page arrives.
                    searchRequest.setPageNo(allPageNum + 1);
                }
                break;
            case 1:
                if (!siteNoMore) {
                    searchRequest.setType("site");
                    searchRequest.setPageNo(sitePageNum + 1);
                }
                break;
            case 2:
                if (!docNoMore) {
                    searchRequest.setType("doc");
                    searchRequest.setPageNo(docPageNum + 1);
                }
                break;
            case 3:
                if (!marketNoMore) {
                    searchRequest.setType("market");
                    searchRequest.setPageNo(marketPageNum + 1);
                }
                break;
            case 4:
                if (!forumNoMore) {
                    searchRequest.setType("forum");
                    searchRequest.setPageNo(forumPageNum + 1);
                }
                break;
        }

        if (!TextUtils.isEmpty(searchRequest.getType())) {
            mPresenter.search(searchRequest);
        } else {
            resultAdapter.loadMoreEnd();
        }
    }

    /**
     * Adds a new keyword at the front and keeps the newest three. For example, [a, b, c] plus d
     * gives [d, a, b, c], cut to [d, a, b]. A keyword already present is left where it is, and the
     * panel is not rebuilt.
     */
    private void addToHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (!histories.contains(word)) {
            histories.add(0, word);
            if (histories.size() > 3) {
                histories = histories.subList(0, 3);
            }
            initKeyWords();
            wordAdapter.notifyDataSetChanged();
        }
    }


    /**
     * On each edit, an empty box hides suggestions and results and shows the word panel again. Any
     * other text requests suggestions for the current box text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String query = edWord.getText().toString();
            if (TextUtils.isEmpty(query)) {
                rvSuggest.setVisibility(View.GONE);
                llResult.setVisibility(View.GONE);
                rvWords.setVisibility(View.VISIBLE);
            } else {
                suggestRequest.setQuery(query);
                mPresenter.getSuggestions(suggestRequest);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Drops an answer that arrives after the box was cleared, and keeps the current suggestions
     * when the answer is null or empty. Otherwise the suggestion list replaces both the word panel
     * and the results.
     */
    @Override
    public void onGetSuggestions(SuggestResponse response) {
        if (TextUtils.isEmpty(edWord.getText())) {
            return;
        }

        if (response == null || response.getData() == null || response.getData().isEmpty()) {
            return;
        }

        suggestWords.clear();
        suggestWords.addAll(response.getData());
        suggestAdapter.setNewData(suggestWords);

        rvSuggest.setVisibility(View.VISIBLE);
        rvWords.setVisibility(View.GONE);
        llResult.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs from the summary: "all" with the total count comes first and is selected,
     * then one tab per recognized type with its count. For example, server types doc(12),
     * video(3), site(5) give the tabs all, doc, site. The tab row scrolls back to the start, and
     * the first page fills the "all" cache.
     */
    @Override
    public void onGetSearchInfo(SearchResultResponse response) {
        if (response != null) {
            SearchResultResponse.SearchInfo searchInfo = response.getSearchInfo();
            if (searchInfo != null) {
                searchResultTypes.clear();
                SearchResultType type = new SearchResultType("all", "全部(" + searchInfo.getTotalNum() + ")");
                type.setSelected(true);
                searchResultTypes.add(type);
                List<SearchResultResponse.Type> types = searchInfo.getType();
                if (types != null) {
                    for (SearchResultResponse.Type type1 : types) {
                        if ("site".equals(type1.getValue())) {
                            searchResultTypes.add(new SearchResultType("site", "网站(" + type1.getCount() + ")"));
                        } else if ("doc".equals(type1.getValue())) {
                            searchResultTypes.add(new SearchResultType("doc", "文档(" + type1.getCount() + ")"));
                        } else if ("market".equals(type1.getValue())) {
                            searchResultTypes.add(new SearchResultType("market", "云市场(" + type1.getCount() + ")"));
                        } else if ("forum".equals(type1.getValue())) {
                            searchResultTypes.add(new SearchResultType("forum", "论坛(" + type1.getCount() + ")"));
                        }
                    }
                }
                resultTypesAdapter.setNewData(searchResultTypes);
                typesLayoutManager.scrollToPositionWithOffset(0, 0);
            }

            List<SearchResultResponse.Data> datas = response.getDataList();
            if (datas != null) {
                // Replaces rather than appends, since this is always the first "all" page of a new
                // search; allPageNum stays 1.
                allSearchResult.clear();
                allSearchResult.addAll(datas);
                resultAdapter.setNewData(allSearchResult);
            }

            rvWords.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a per-type page from clickType or loadMore, and stores it in the slot selected when
     * it arrives, not when it was requested.
     */
    @Override
    public void onGetSearchResult(SearchResultResponse response) {
        if (response != null) {
            List<SearchResultResponse.Data> datas = response.getDataList();
            // A response without search info counts as total 0, so any non-empty page then marks
            // the slot finished.
            int totalNum = response.getSearchInfo() == null ? 0 : response.getSearchInfo().getTotalNum();
            // An empty or null page ends the tab's paging (below).
            if (datas != null && !datas.isEmpty()) {
                // Ends the footer's loading state before the rows are appended and the end is
                // checked.
                resultAdapter.loadMoreComplete();
                switch (selectedSlot()) {
                    case 0:
                        // A page added to rows already there is a load-more page.
                        if (!allSearchResult.isEmpty()) {
                            // Worked case with total 25: page 1 of 10 rows goes into the empty
                            // cache and the counter stays 1. Page 2 makes the counter 2 and the
                            // rows 20. Page 3 makes it 3 and the rows 25, which reaches 25 and
                            // sets the end flag.
                            allPageNum++;
                        }
                        allSearchResult.addAll(datas);
                        resultAdapter.setNewData(allSearchResult);
                        if (allSearchResult.size() >= totalNum) {
                            allNoMore = true;
                            resultAdapter.loadMoreEnd();
                        }
                        break;
                    case 1:
                        if (!siteSearchResult.isEmpty()) {
                            sitePageNum++;
                        }
                        siteSearchResult.addAll(datas);
                        resultAdapter.setNewData(siteSearchResult);
                        if (siteSearchResult.size() >= totalNum) {
                            siteNoMore = true;
                            resultAdapter.loadMoreEnd();
                        }
                        break;
                    case 2:
                        if (!docSearchResult.isEmpty()) {
                            docPageNum++;
                        }
                        docSearchResult.addAll(datas);
                        resultAdapter.setNewData(docSearchResult);
                        if (docSearchResult.size() >= totalNum) {
                            docNoMore = true;
                            resultAdapter.loadMoreEnd();
                        }
                        break;
                    case 3:
                        if (!marketSearchResult.isEmpty()) {
                            marketPageNum++;
                        }
                        marketSearchResult.addAll(datas);
                        resultAdapter.setNewData(marketSearchResult);
                        if (marketSearchResult.size() >= totalNum) {
                            marketNoMore = true;
                            resultAdapter.loadMoreEnd();
                        }
                        break;
                    case 4:
                        if (!forumSearchResult.isEmpty()) {
                            forumPageNum++;
                        }
                        forumSearchResult.addAll(datas);
                        resultAdapter.setNewData(forumSearchResult);
                        if (forumSearchResult.size() >= totalNum) {
                            forumNoMore = true;
                            resultAdapter.loadMoreEnd();
                        }
                        break;
                }
            } else {
                // An empty or null page marks the selected slot finished and stops its footer.
                switch (selectedSlot()) {
                    case 0:
                        allNoMore = true;
                        break;
                    case 1:
                        siteNoMore = true;
                        break;
                    case 2:
                        docNoMore = true;
                        break;
                    case 3:
                        marketNoMore = true;
                        break;
                    case 4:
                        forumNoMore = true;
                        break;
                }
                resultAdapter.loadMoreEnd();
            }
        } else {
            // A failed request releases the list with a retry row instead of leaving it loading.
            resultAdapter.loadMoreFail();
        }
    }

    /**
     * Back from the results returns to the word panel instead of closing the screen; otherwise the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (llResult.getVisibility() == View.VISIBLE) {
            llResult.setVisibility(View.GONE);
            rvWords.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing for an empty URL. A URL without the checked host string needs login: a user who
     * is not logged in is sent to LoginActivity and the page is not opened. Other URLs open in
     * CordovaWebActivity with a white status bar and dark status icons.
     */
    private void showWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains("cloud.baidu.com") && !App.isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(this, CordovaWebActivity.class);
        intent.putExtra("status_bar_color", R.color.white);
        intent.putExtra("statusBarDarkFont", true);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
