/*
 * Shows the user's tickets in two tabs, in-progress and finished, through one shared RecyclerView
 * adapter whose data is swapped when the tab changes. Each tab keeps its own list of loaded
 * tickets, its own request object carrying a page number, and its own no-more flag. A refresh
 * resets the page to 1, a load-more advances it, and a failed load-more steps it back. The
 * presenter fetches pages and calls back into the onGet methods, which append to the matching list
 * but push it into the adapter only while that tab is selected. Some finished tickets get a
 * recovery button that asks the presenter to reactivate the ticket and then reloads both tabs.
 */
package com.baidu.bce.moudel.ticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.moudel.ticket.entity.TicketListRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.presenter.TicketListPresenter;
import com.baidu.bce.moudel.ticket.view.ITicketListView;
import com.baidu.bce.network.response.Page;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TicketListListActivity extends MVPBaseActivity<ITicketListView, TicketListPresenter>
        implements ITicketListView {
    /**
     * onActivityResult does not check the request code, so any screen returning RESULT_OK triggers
     * a reload of both tabs.
     */
    private static final int REQUEST_CREATE_TICKET = 0x123;

    private SwipeRefreshLayout refreshLayout;

    private TitleView titleView;

    private TabLayout tabLayout;

    private RecyclerView rv;

    /**
     * Holds every page loaded for the in-progress tab and is cleared only when a page-1 result
     * arrives, so it also serves as the tab's cache when the user switches back.
     */
    private List<Ticket> onGoingTickets = new ArrayList<>();

    private List<Ticket> finishedTickets = new ArrayList<>();

    /**
     * Set once the in-progress list reaches the server's total count, so the tab listener can
     * re-apply loadMoreEnd after swapping this list back in.
     */
    private boolean onGoingNoMore = false;

    private boolean finishedNoMore = false;

    /**
     * Ids of finished tickets the system closed (系统撤销 / 系统确认), noted before convert rewrites
     * their status; only these show the recovery button.
     */
    private Set<String> recoverableIds = new HashSet<>();

    /**
     * One request object is reused for every in-progress fetch; this class changes only its page
     * number, through refresh, load-more and rollback.
     */
    private TicketListRequest onGoingRequest = new TicketListRequest("STATUS",
            30, 1, "", "", "进行中");

    private TicketListRequest finishedRequest = new TicketListRequest("STATUS",
            30, 1, "", "", "完成确认");

    private static final int REQUEST_SHOW_DETAIL = 0x124;

    /**
     * Both tabs share this adapter. convert reads the selected tab to pick colors and decide
     * whether the recovery button shows, so it relies on the adapter's data belonging to that tab.
     */
    private BaseQuickAdapter<Ticket, BaseViewHolder> adapter
            = new BaseQuickAdapter<Ticket, BaseViewHolder>(R.layout.layout_ticket_item) {
        @Override
        protected void convert(BaseViewHolder helper, Ticket ticket) {
            // Rewrites the ticket's status in place before it is shown. No label it produces is
            // one it matches, so binding the same ticket again changes nothing.
            processTicketStatus(ticket);
            helper.setText(R.id.title, ticket.getTitle());
            helper.setText(R.id.type, ticket.getType());
            if (ticket.getCreateTime() != null) {
                helper.setText(R.id.time, DateTimeUtils.utcToCST(ticket.getCreateTime(),
                        "yyyy-MM-dd HH:mm:ss"));
            }
            helper.setText(R.id.status, "●" + ticket.getStatus());
            int position = tabLayout.getSelectedTabPosition();
            // On the in-progress tab, the two labels made from "待反馈" and "待确认" are red and every
            // other status is orange.
            if (position == 0) {
                if (TextUtils.equals("待您反馈", ticket.getStatus())
                        || TextUtils.equals("待您确认", ticket.getStatus())) {
                    helper.setTextColor(R.id.status, Color.parseColor("#f53d3d"));
                } else {
                    helper.setTextColor(R.id.status, Color.parseColor("#F38900"));
                }

            } else if (position == 1) {
                // On the finished tab only "已撤销" and "已完成" get a color call; any other status
                // keeps whatever color the view already had.
                if (TextUtils.equals("已撤销", ticket.getStatus())) {
                    helper.setTextColor(R.id.status, Color.parseColor("#b6b6b6"));
                } else if (TextUtils.equals("已完成", ticket.getStatus())) {
                    helper.setTextColor(R.id.status, Color.parseColor("#5FB333"));
                }
            }
            // The button is registered for clicks on every row, but the child-click handler
            // re-checks the tab and the id set before acting.
            helper.setGone(R.id.tv_recovery, position == 1 && recoverableIds.contains(ticket.getId()));
            helper.addOnClickListener(R.id.tv_recovery);
        }
    };

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rv = (RecyclerView) findViewById(R.id.rv);
        titleView.setTitle("工单");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightText("新建", R.color.text_333);
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Monitor.event("工单", "新建工单");
                startActivityForResult(new Intent(TicketListListActivity.this, CreateTicketActivity.class), REQUEST_CREATE_TICKET);
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("进行中"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));

        // Pull-to-refresh reloads page 1 of both tabs, not just the visible one.
        refreshLayout.setOnRefreshListener(() -> refresh());

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new DividerItemDecoration(this, 1));
        setAdapter();
        // Switching tabs shows the cached list if it has items and otherwise fetches page 1. The
        // saved no-more flag puts back the end-of-list state for a tab that was already fully
        // loaded.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                if (position == 0) {
                    if (onGoingTickets.isEmpty()) {
                        refreshOnGoingTickets();
                    } else {
                        adapter.setNewData(onGoingTickets);
                        if (onGoingNoMore) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else if (position == 1) {
                    if (finishedTickets.isEmpty()) {
                        refreshFinishedTickets();
                    } else {
                        adapter.setNewData(finishedTickets);
                        if (finishedNoMore) {
                            adapter.loadMoreEnd();
                        }
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posting defers the first fetch until the layout has been queued. Only the in-progress
        // tab loads at start; the finished tab loads when it is first selected.
        refreshLayout.post(() -> refreshOnGoingTickets());
    }

    /**
     * Maps raw server statuses onto the labels the list shows; for example, "已反馈" becomes "处理中"
     * and "系统删除" becomes "已撤销". Statuses not matched are left as they are.
     */
    private void processTicketStatus(Ticket ticket) {
        if ("已分配".equals(ticket.getStatus()) || "已反馈".equals(ticket.getStatus())) {
            ticket.setStatus("处理中");
        }
        if ("待反馈".equals(ticket.getStatus())) {
            ticket.setStatus("待您反馈");
        }

        if ("已删除".equals(ticket.getStatus()) || "系统删除".equals(ticket.getStatus())) {
            ticket.setStatus("已撤销");
        }

        if ("待确认".equals(ticket.getStatus())) {
            ticket.setStatus("待您确认");
        }

        if ("已确认".equals(ticket.getStatus()) || "系统确认".equals(ticket.getStatus())) {
            ticket.setStatus("已完成");
        }
    }

    /**
     * Both fetches run independently, and each callback draws its list only if its tab is still
     * selected when the result arrives.
     */
    private void refresh() {
        refreshOnGoingTickets();
        refreshFinishedTickets();
    }

    /**
     * Page 1 makes onGetFinishedTickets clear the list and reset the no-more flag before it
     * appends.
     */
    private void refreshFinishedTickets() {
        finishedRequest.setPageNo(1);
        mPresenter.getFinishedTickets(finishedRequest, "bj");
    }

    private void refreshOnGoingTickets() {
        onGoingRequest.setPageNo(1);
        mPresenter.getOnGoingTickets(onGoingRequest, "bj");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setAdapter() {
        rv.setAdapter(adapter);
        // Swallow touches while a refresh or page load is in progress
        rv.setOnTouchListener((v, event) -> {
            return refreshLayout.isRefreshing() || adapter.isUpFetching() || adapter.isLoading();
        });

        // Advances the page of whichever tab is visible before requesting it. If the request
        // fails, onGetTicketsFailed steps the page back so the same page is requested again: when
        // page 3 fails, pageNo returns to 2 and the next load-more asks for 3 again.
        adapter.setOnLoadMoreListener(() -> {
            int position = tabLayout.getSelectedTabPosition();
            if (position == 0) {
                onGoingRequest.setPageNo(onGoingRequest.getPageNo() + 1);
                mPresenter.getOnGoingTickets(onGoingRequest, "bj");
            } else if (position == 1) {
                finishedRequest.setPageNo(finishedRequest.getPageNo() + 1);
                mPresenter.getFinishedTickets(finishedRequest, "bj");
            }
        }, rv);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.ticket_list_empty_view, null);
        this.adapter.setEmptyView(emptyView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            int position = tabLayout.getSelectedTabPosition();
            Ticket ticket = null;
            // The row index is looked up in the selected tab's list, and the click is ignored if
            // the index is past that list's end.
            if (position == 0 && i < onGoingTickets.size()) {
                ticket = onGoingTickets.get(i);
            } else if (position == 1 && i < finishedTickets.size()) {
                ticket = finishedTickets.get(i);
            }
            if (ticket != null) {
                // The detail page is a web page keyed by the ticket id and is opened through
                // AppUtil rather than a native screen.
                String url = "https://ticket.bce.baidu.com/app/index.html?device=ANDROID&ticketid="
                        + ticket.getId() + "#/ticketDetail";
                AppUtil.showWebPage(this, url);
            }
        });

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.tv_recovery) {
                int position = tabLayout.getSelectedTabPosition();
                Ticket ticket = null;
                if (position == 1 && i < finishedTickets.size()) {
                    ticket = finishedTickets.get(i);
                    // The id check repeats the visibility rule from convert, so only tickets
                    // recorded as recoverable send a reactivate request.
                    if (ticket != null && recoverableIds.contains(ticket.getId())) {
                        TicketRequest request = new TicketRequest();
                        request.setId(ticket.getId());
                        mPresenter.activeTicket(request);
                    }
                }
            }
        });
    }

    @Override
    public void onActiveTicketFailed(Response<Object> response) {
        // Shows the server's global message when the response has a non-empty one, and a fixed
        // network-error text otherwise, including when the response itself is null.
        if (response != null && response.getMessage() != null && !TextUtils.isEmpty(response.getMessage().getGlobal())) {
            ToastUtil.show(this, response.getMessage().getGlobal());
        } else {
            ToastUtil.show(this, "网络异常");
        }
    }

    @Override
    public void onActiveTicketSuccess(Object o) {
        // Reloads page 1 of both tabs so the lists reflect the reactivated ticket.
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initView();
    }

    @Override
    public void onGetFinishedTickets(Page<List<Ticket>> page) {
        // A null result is ignored entirely, so the lists, the flags and the refresh spinner all
        // stay as they were.
        if (page.getResult() != null) {
            if (page.getPageNo() == 1) {
                finishedNoMore = false;
                finishedTickets.clear();
            }
            for (Ticket ticket : page.getResult()) {
                if ("系统撤销".equals(ticket.getStatus()) || "系统确认".equals(ticket.getStatus())) {
                    recoverableIds.add(ticket.getId());
                }
            }
            finishedTickets.addAll(page.getResult());
            // The list is always updated, but the adapter is updated only while this tab is
            // selected; otherwise the data waits in finishedTickets until the tab listener shows
            // it.
            if (tabLayout.getSelectedTabPosition() == 1) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                adapter.setNewData(finishedTickets);
                // For example, with a total count of 45, a first page of 30 gives 30 < 45, so
                // loadMoreComplete runs. A second page of 15 brings the list to 45 >= 45, which
                // sets the flag and ends loading.
                if (finishedTickets.size() >= page.getTotalCount()) {
                    finishedNoMore = true;
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onGetGoingTickets(Page<List<Ticket>> page) {
        if (page.getResult() != null) {
            if (page.getPageNo() == 1) {
                onGoingNoMore = false;
                onGoingTickets.clear();
            }
            onGoingTickets.addAll(page.getResult());
            if (tabLayout.getSelectedTabPosition() == 0) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                adapter.setNewData(onGoingTickets);
                // This mirrors the finished tab: once the accumulated size reaches the total
                // count, the footer switches to its end state and the flag remembers that.
                if (onGoingTickets.size() >= page.getTotalCount()) {
                    onGoingNoMore = true;
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onGetTicketsFailed(String error) {
        // The failure callback does not say which tab failed, so rollback and loadMoreFail act on
        // whichever tab is selected at that moment.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter.isLoading()) {
            rollBackLoadMorePage();
            adapter.loadMoreFail();
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(this, error);
        }
    }

    @Override
    protected TicketListPresenter createPresenter() {
        return new TicketListPresenter();
    }

    /**
     * Undoes the page increment made by load-more and never lowers the page below 1, so a failed
     * refresh leaves page 1 in place.
     */
    private void rollBackLoadMorePage() {
        int position = tabLayout.getSelectedTabPosition();
        if (position == 0 && onGoingRequest.getPageNo() > 1) {
            onGoingRequest.setPageNo(onGoingRequest.getPageNo() - 1);
        } else if (position == 1 && finishedRequest.getPageNo() > 1) {
            finishedRequest.setPageNo(finishedRequest.getPageNo() - 1);
        }
    }

    @Override
    public void onGetTicketsFailed() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter.isLoading()) {
            rollBackLoadMorePage();
            adapter.loadMoreFail();
        }
        // Unlike the overload that takes a message, this one always shows a fixed data-error text.
        ToastUtil.show(this, "数据异常");
    }
}
