/*
 * Shows one category's letters as a paged list with pull-to-refresh. The category and title come
 * from the intent extras set by the message center. initView schedules a first refresh after
 * layout, so the first page request already carries the category that initData put into the shared
 * request. Refresh resets to page 1 and clears the list, load-more advances the page number, and
 * onGetLetterList appends each page and decides when paging stops. Tapping a letter opens its
 * detail, tells the server it was read and marks it read locally.
 */
package com.baidu.bce.moudel.message.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.customview.LoadMoreFooter;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.entity.ReadLetterRequest;
import com.baidu.bce.moudel.message.presenter.MessageListPresenter;
import com.baidu.bce.moudel.message.view.IMessageListView;
import com.baidu.bce.network.response.Page;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends MVPBaseActivity<IMessageListView, MessageListPresenter>
        implements IMessageListView {
    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * Sets how many letters are requested per page.
     */
    private static final int PAGE_SIZE = 30;

    private TitleView titleView;
    private SpringView springView;
    private RecyclerView rv;
    private List<Letter> letters =  new ArrayList<>();
    /**
     * One request object is reused for every page; refresh and load-more change only its page
     * number.
     */
    private LetterRequest request = new LetterRequest();
    private BaseQuickAdapter<Letter, BaseViewHolder> letterAdapter =
            new BaseQuickAdapter<Letter, BaseViewHolder>(R.layout.letter_item, letters) {
                @Override
                protected void convert(BaseViewHolder holder, Letter letter) {
                    holder.setText(R.id.tv_time,
                            DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
                    // The read-flag view's visibility depends on whether the status equals UNREAD,
                    // compared ignoring case. Setting a letter to READ and notifying the adapter
                    // therefore redraws the flag.
                    holder.setGone(R.id.read_flag,
                            "UNREAD".equalsIgnoreCase(letter.getStatus()));
                    holder.setText(R.id.tv_title, letter.getTitle());
                    // Letter content is HTML and is converted to plain text for the preview.
                    holder.setText(R.id.tv_content, HtmlUtil.html2String(letter.getContent()));
                }
            };
    /**
     * This flag is set once the loaded count matches the server total. It blocks further load-more
     * requests until the next refresh clears it.
     */
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        initView();
        initData();
    }

    /**
     * The category is set only when the extra is non-empty; otherwise the request keeps its
     * default category.
     */
    private void initData() {
        request.setImportance("");
        request.setKeyword("");
        request.setPageSize(PAGE_SIZE);
        Intent intent = getIntent();
        if (intent != null) {
            String category = intent.getStringExtra(CATEGORY);
            String name = intent.getStringExtra(CATEGORY_NAME);
            if (!TextUtils.isEmpty(name)) {
                titleView.setTitle(name);
            }
            if (!TextUtils.isEmpty(category)) {
                request.setCategory(category);
            }
        }
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        springView = (SpringView) findViewById(R.id.spring_view);
        rv = (RecyclerView) findViewById(R.id.rv);

        titleView.setLeftIconClickListener(view -> finish());
        springView.setHeader(new RefreshHeader());
        springView.setFooter(new LoadMoreFooter());
        // Posting the call delays the first refresh until after onCreate returns. By then initData
        // has set the category and page size on request.
        springView.post(() -> springView.callFresh());
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onLoadmore() {
                if (!noMore) {
                    request.setPageNo(request.getPageNo() + 1);
                    mPresenter.getLetterList(request);
                }
            }

            @Override
            public void onRefresh() {
                // Clearing and notifying first removes stale rows. noMore and the footer are reset
                // because an earlier load may have switched them off.
                letters.clear();
                letterAdapter.notifyDataSetChanged();
                noMore = false;
                springView.setEnableFooter(true);
                request.setPageNo(1);
                mPresenter.getLetterList(request);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Every row gets an 8dp top gap, and the last row also gets an 8dp bottom gap.
                // When the list is empty, no offsets are set.
                int position = parent.getChildAdapterPosition(view);
                if (!letters.isEmpty()) {
                    if (position < letters.size() - 1) {
                        outRect.set(0, ScreenUtil.dp2px(8f), 0, 0);
                    } else {
                        outRect.set(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(8f));
                    }
                }
            }
        });
        rv.setAdapter(letterAdapter);
        letterAdapter.setOnItemClickListener((adapter, view, i) -> {
            Letter letter = letters.get(i);
            Intent intent = new Intent(this, MessageDetailActivity.class);
            // Passing a Letter to putExtra compiles only because Letter is Serializable or
            // Parcelable.
            intent.putExtra("detail", letter);
            startActivity(intent);
            // 通知服务端标记为已读
            mPresenter.readLetter(new ReadLetterRequest(letter.getId()));
            // 本地标记已读
            letter.setStatus("READ");
            // Redraws the rows so the tapped letter's read flag reflects its new READ status.
            letterAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onGetLetterList(Page<List<Letter>> result) {
        // A null page or a null list leaves the list unchanged.
        if (result != null && result.getResult() != null) {
            // The total is compared with the count before this page is added. For example, with 45
            // letters in total and a page size of 30, page 1 adds 30 and page 2 adds 15 to reach
            // 45. Only the response to the next load-more sees 45 == 45, which sets noMore, shows
            // the toast and disables the footer.
            if (result.getTotalCount() == letters.size()) {
                noMore = true;
                ToastUtil.show(this, "没有更多数据");
                springView.setEnableFooter(false);
            }
            letters.addAll(result.getResult());
            letterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    public void onLoadComplete() {
        // Ends both the refresh and load-more animations. The null check covers a call made before
        // springView is assigned.
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }
}
