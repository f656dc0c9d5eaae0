/*
 * Shows one support ticket whose id arrives in the launching intent. onCreate builds a list whose
 * header holds the ticket fields and action rows, then asks the presenter for the detail, and the
 * presenter answers through the ITicketDetailView callbacks. On success the raw status is mapped
 * to a display status, the header is filled, the matching action rows are shown, and communication
 * records go to the adapter. The stored ticketDetail is the shared state that the actions read the
 * ticket id from. Actions open ReplyActivity for a result, open dialogs that send presenter
 * requests, or show an image full-screen; updates reload the detail, while delete and hide finish
 * with RESULT_OK.
 */
package com.baidu.bce.moudel.ticket.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.common.dialog.PromptDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.ticket.adapter.CommunicationAdapter;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.entity.UpdateSecretRequest;
import com.baidu.bce.moudel.ticket.presenter.TicketDetailPresenter;
import com.baidu.bce.moudel.ticket.view.ITicketDetailView;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.baidu.bce.utils.common.html.TagHandler;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * Serves as the presenter's view, as the click listener for the header controls and the big image,
 * and as the image-tap callback for HTML rendered into the description.
 */
public class TicketDetailActivity extends MVPBaseActivity<ITicketDetailView, TicketDetailPresenter>
        implements ITicketDetailView, View.OnClickListener, TagHandler.OnImageClickCallback {

    /**
     * Intent extra key read in onCreate and by the refresh action; the launcher must put the
     * ticket id here as a String, otherwise no load is requested.
     */
    public static final String TICKET_ID = "ticketId";
    /**
     * Request code passed to ReplyActivity; onActivityResult does not compare it, so any child
     * that returns RESULT_OK triggers a reload.
     */
    public static final int REQUEST_REPLY = 0x123;

    private TitleView titleView;
    private ListView listView;
    private TextView tvIssueNo;
    private TextView tvStatus;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvDes;
    private TextView tvSubmitTime;
    private TextView tvCommunicationRecords;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView tvSecret;
    private TextView tvSupply;
    private TextView tvReply;
    private TextView tvResolved;
    private TextView tvUnsolved;
    private TextView tvRevoke;
    private TextView tvDelete;
    private TextView tvRefresh;
    private LinearLayout llSecret;
    private LinearLayout llSupply;
    private LinearLayout llReplay;
    private LinearLayout llResolved;
    private LinearLayout llUnsolved;
    private LinearLayout llRevoke;
    private LinearLayout llDelete;
    private LinearLayout llAttach;
    /**
     * Full-screen image overlay inside the activity layout; showBigImage makes it visible, and
     * tapping it while it is not GONE restores the system bars and hides it again.
     */
    private PhotoView bigImage;

    /**
     * Adapter for the communication records; both the callback given to its constructor and the
     * one set in initView send image taps to showBigImage.
     */
    private CommunicationAdapter communicationAdapter = new CommunicationAdapter(this,
            new TagHandler.OnImageClickCallback() {
                @Override
                public void onImageClick(String url) {
                    showBigImage(url);
                }
            });

    /**
     * Last successfully loaded ticket, null until the first success and replaced on every later
     * load, after processTicketStatus has rewritten its status in place.
     */
    private TicketDetail ticketDetail;

    /**
     * Must run after setContentView so findViewById can reach the title and list; initHeader has
     * to run before the listener calls below because it assigns the header fields they use.
     */
    private void initView() {
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setLeftIconClickListener(v -> {
            finish();
        });
        titleView.setTitle("工单详情");
        bigImage = findViewById(R.id.image_view);
        View headerView = initHeader();
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        tvSecret.setOnClickListener(this);
        tvSupply.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvResolved.setOnClickListener(this);
        tvUnsolved.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        bigImage.setOnClickListener(this);
        // The header goes in before setAdapter, so it sits above the records and scrolls with
        // them.
        listView.addHeaderView(headerView);
        listView.setAdapter(communicationAdapter);
        communicationAdapter.setOnImageClickCallback(url -> showBigImage(url));

    }

    /**
     * Inflates the header without a parent, since addHeaderView attaches it later, and binds every
     * header field; the ll rows wrap the tv actions and are what onGetTicketDetailSuccess shows or
     * hides.
     */
    private View initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.ticket_deatil_header, null, false);
        tvIssueNo = view.findViewById(R.id.tv_issue_no);
        tvStatus = view.findViewById(R.id.tv_status);
        tvTitle = view.findViewById(R.id.tv_title);
        tvType = view.findViewById(R.id.tv_type);
        tvDes = view.findViewById(R.id.tv_des);
        tvSubmitTime = view.findViewById(R.id.tv_submit_time);
        tvSecret = view.findViewById(R.id.tv_secret);
        llSecret = view.findViewById(R.id.ll_secret);
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        image3 = view.findViewById(R.id.image3);
        llAttach = view.findViewById(R.id.ll_attach);
        tvSupply = view.findViewById(R.id.tv_supply);
        llSupply = view.findViewById(R.id.ll_supply);
        tvReply = view.findViewById(R.id.tv_reply);
        llReplay = view.findViewById(R.id.ll_replay);
        tvResolved = view.findViewById(R.id.tv_resolved);
        tvUnsolved = view.findViewById(R.id.tv_unsolved);
        llResolved = view.findViewById(R.id.ll_resolved);
        llUnsolved = view.findViewById(R.id.ll_unsolved);
        tvRevoke = view.findViewById(R.id.tv_revoke);
        llRevoke = view.findViewById(R.id.ll_revoke);
        tvDelete = view.findViewById(R.id.tv_delete);
        llDelete = view.findViewById(R.id.ll_delete);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        tvCommunicationRecords = view.findViewById(R.id.tv_communication_records);
        return view;
    }

    @Override
    protected TicketDetailPresenter createPresenter() {
        return new TicketDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        initView();
        String ticketId = getIntent().getStringExtra(TICKET_ID);
        // With an empty or missing id nothing is requested, and the header keeps its layout
        // defaults.
        if (!TextUtils.isEmpty(ticketId)) {
            mPresenter.getTicketDetail(ticketId);
        }
    }

    @Override
    public void onGetTicketDetailSuccess(TicketDetail data) {
        // Null data leaves both the screen and ticketDetail unchanged.
        if (data != null) {
            // Runs before the status is read, so the colour and action-row branches below see only
            // display statuses; a status that none of them matches keeps whatever colour and row
            // visibility the views already had.
            processTicketStatus(data);
            this.ticketDetail = data;
            tvIssueNo.setText(ticketDetail.getIssueNo());
            String status = ticketDetail.getStatus();
            tvStatus.setText(String.format("●%s", status));
            // 处理中 #F38900
            // 待您反馈 待您确认 #f53d3d
            // 已完成 #5FB333
            // 已撤销 #b6b6b6
            if ("处理中".equals(status)) {
                tvStatus.setTextColor(Color.parseColor("#F38900"));
            } else if ("待您反馈".equals(status) || "待您确认".equals(status)) {
                tvStatus.setTextColor(Color.parseColor("#f53d3d"));
            } else if ("已完成".equals(status)) {
                tvStatus.setTextColor(Color.parseColor("#5FB333"));
            } else if ("已撤销".equals(status)) {
                tvStatus.setTextColor(Color.parseColor("#b6b6b6"));
            }
            tvTitle.setText(ticketDetail.getTitle());
            tvType.setText(String.format("%s(%s)", ticketDetail.getType(), ticketDetail.getTypeFeature()));
            // Empty content skips the HTML render, so a reload keeps the earlier description text;
            // passing this as the callback sends taps on inline images to onImageClick.
            if (!TextUtils.isEmpty(ticketDetail.getContent())) {
                HtmlUtil.setTicketTextFromHtml(this, tvDes, ticketDetail.getContent(), this);
            }
            // DateTimeUtils.utcToCST converts the server create time into the given pattern.
            tvSubmitTime.setText(DateTimeUtils.utcToCST(ticketDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            tvSecret.setText("更新机密信息");
            List<TicketDetail.Attach> attachs = ticketDetail.getAttachs();
            if (attachs != null && !attachs.isEmpty()) {
                llAttach.setVisibility(View.VISIBLE);
                // Only the first three attachments get a thumbnail and the rest are ignored;
                // thumbnails are only ever made visible here, never hidden.
                for (int i = 0; i < attachs.size(); i++) {
                    if (i == 0) {
                        image1.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, attachs.get(i).getUrl(), image1);
                    }
                    if (i == 1) {
                        image2.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, attachs.get(i).getUrl(), image2);
                    }
                    if (i == 2) {
                        image3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, attachs.get(i).getUrl(), image3);
                    }
                }
            } else {
                // With no attachments the whole attachment row is hidden.
                llAttach.setVisibility(View.GONE);
            }

            // 待您反馈显示机密信息、回复、撤销
            if ("待您反馈".equals(status)) {
                llSecret.setVisibility(View.VISIBLE);
                llSupply.setVisibility(View.GONE);
                llReplay.setVisibility(View.VISIBLE);
                llResolved.setVisibility(View.GONE);
                llUnsolved.setVisibility(View.GONE);
                llRevoke.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.GONE);
            } else if ("处理中".equals(status)) {
                // 显示机密信息、补充信息、撤销
                llSecret.setVisibility(View.VISIBLE);
                llSupply.setVisibility(View.VISIBLE);
                llReplay.setVisibility(View.GONE);
                llResolved.setVisibility(View.GONE);
                llUnsolved.setVisibility(View.GONE);
                llRevoke.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.GONE);
            } else if ("待您确认".equals(status)) {
                // 显示已解决、未解决、撤销
                llSecret.setVisibility(View.VISIBLE);
                llSupply.setVisibility(View.GONE);
                llReplay.setVisibility(View.GONE);
                llResolved.setVisibility(View.VISIBLE);
                llUnsolved.setVisibility(View.VISIBLE);
                llRevoke.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.GONE);
            } else if ("已完成".equals(status) || "已撤销".equals(status)) {
                // 显示删除按钮
                llSecret.setVisibility(View.GONE);
                llSupply.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the reply row's space in the layout while
                // hiding it.
                llReplay.setVisibility(View.INVISIBLE);
                llResolved.setVisibility(View.GONE);
                llUnsolved.setVisibility(View.GONE);
                llRevoke.setVisibility(View.GONE);
                llDelete.setVisibility(View.VISIBLE);
            }
            List<TicketDetail.CommunicationItem> communication = ticketDetail.getCommunication();
            // An absent or empty list hides the records heading without handing new data to the
            // adapter, so the adapter keeps any records it already has.
            if (communication != null && !communication.isEmpty()) {
                tvCommunicationRecords.setVisibility(View.VISIBLE);
                communicationAdapter.setData(communication);
            } else {
                tvCommunicationRecords.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rewrites the raw server status on data in place, collapsing it into the five display
     * statuses that onGetTicketDetailSuccess branches on; for example, "已分配" and "已反馈" both become
     * "处理中", and the two delete statuses become "已撤销". No output matches a later check's input, so
     * the order of the checks does not change the result, and a status already in display form
     * passes through unchanged.
     */
    private void processTicketStatus(TicketDetail data) {
        if ("已分配".equals(data.getStatus()) || "已反馈".equals(data.getStatus())) {
            data.setStatus("处理中");
        }
        if ("待反馈".equals(data.getStatus())) {
            data.setStatus("待您反馈");
        }
        if ("已删除".equals(data.getStatus()) || "系统删除".equals(data.getStatus())) {
            data.setStatus("已撤销");
        }
        if ("待确认".equals(data.getStatus())) {
            data.setStatus("待您确认");
        }
        if ("已确认".equals(data.getStatus()) || "系统确认".equals(data.getStatus())) {
            data.setStatus("已完成");
        }
    }

    @Override
    public void onGetTicketDetailFailed() {
        // A failed detail load shows a fixed toast and leaves ticketDetail and the screen as they
        // were.
        ToastUtil.show(this, "数据异常");
    }

    @Override
    public void onImageClick(String url) {
        showBigImage(url);
    }

    @Override
    public void onResponseFailed(Response<Object> error) {
        // Prefers the server's global message; a null error, a null message or an empty global
        // text falls back to the fixed network-error toast.
        if (error != null && error.getMessage() != null && !TextUtils.isEmpty(error.getMessage().getGlobal())) {
            ToastUtil.show(this, error.getMessage().getGlobal());
        } else {
            ToastUtil.show(this, "网络异常");
        }
    }

    private void showBigImage(String url) {
        // Starts loading into the overlay, then hides the system bars through the base class's
        // ImmersionBar so the image fills the screen; the overlay tap in onClick reverses this.
        ImageLoader.loadImage(this, url, bigImage);
        mImmersionBar
                .hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .init();
        bigImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id across the header actions, the three thumbnails, the overlay and
        // the refresh button.
        switch (v.getId()) {
            case R.id.tv_revoke:
                // The revoke confirmation's positive button logs a Monitor event and then calls
                // deleteTicket, whose success finishes the activity with RESULT_OK.
                new ConfirmDialog.Builder()
                        .setContext(this)
                        .setTitle("提示")
                        .setContent("你确认要撤销该工单吗? 撤销后，百度智能云将停止对此条工单的跟进。")
                        .setContentTextAlign(2)
                        .setCancelAble(true)
                        .setPositiveListener(v1 -> {
                            Monitor.event("工单","撤销工单");
                            deleteTicket();
                        })
                        .build()
                        .show();
                break;
            case R.id.tv_delete:
                // The delete confirmation goes through hideTicket, and onHideTicketSuccess
                // finishes with RESULT_OK.
                new ConfirmDialog.Builder()
                        .setContext(this)
                        .setTitle("提示")
                        .setContent("你确认要删除该工单吗? 删除记录后无法恢复，您不能再查看、激活该条工单")
                        .setContentTextAlign(2)
                        .setCancelAble(true)
                        .setPositiveListener(v1 -> hideTicket())
                        .build()
                        .show();
                break;
            case R.id.tv_supply:
                Monitor.event("工单","补充信息");
                // The type string selects ReplyActivity's mode: supply here, reply for both reply
                // and unsolved, evaluate for resolved.
                showReplyView("supply");
                break;
            case R.id.tv_reply:
                showReplyView("reply");
                break;
            case R.id.tv_unsolved:
                showReplyView("reply");
                break;
            case R.id.tv_resolved:
                showReplyView("evaluate");
                break;
            case R.id.tv_secret:
                showUpdateSecretDialog();
                break;
            case R.id.image1:
                // Checking the size against the index makes a tap before any load, or on a slot
                // with no attachment, do nothing; empty URLs are skipped too.
                if (ticketDetail != null && ticketDetail.getAttachs() != null
                        && ticketDetail.getAttachs().size() > 0) {
                    if (!TextUtils.isEmpty(ticketDetail.getAttachs().get(0).getUrl())) {
                        showBigImage(ticketDetail.getAttachs().get(0).getUrl());
                    }
                }
                break;
            case R.id.image2:
                if (ticketDetail != null && ticketDetail.getAttachs() != null
                        && ticketDetail.getAttachs().size() > 1) {
                    if (!TextUtils.isEmpty(ticketDetail.getAttachs().get(1).getUrl())) {
                        showBigImage(ticketDetail.getAttachs().get(1).getUrl());
                    }
                }
                break;
            case R.id.image3:
                if (ticketDetail != null && ticketDetail.getAttachs() != null
                        && ticketDetail.getAttachs().size() > 2) {
                    if (!TextUtils.isEmpty(ticketDetail.getAttachs().get(2).getUrl())) {
                        showBigImage(ticketDetail.getAttachs().get(2).getUrl());
                    }
                }
                break;
            case R.id.image_view:
                // The GONE check makes repeat taps no-ops; reset then reapplies white bars with
                // dark font and fitsSystemWindows(true), undoing the hidden bars set in
                // showBigImage.
                if (bigImage.getVisibility() != View.GONE) {
                    mImmersionBar.reset()
                            .statusBarColor(R.color.white)
                            .navigationBarColor(R.color.white)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .init();
                    bigImage.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_refresh:
                // Meant for a failed load, when ticketDetail is still null: the intent's id is
                // used then.
                String refreshId = ticketDetail != null ? ticketDetail.getId() : getIntent().getStringExtra(TICKET_ID);
                if (!TextUtils.isEmpty(refreshId)) {
                    mPresenter.getTicketDetail(refreshId);
                }
                break;
        }
    }

    private void showUpdateSecretDialog() {
        // The positive callback passes the entered text straight to updateSecret, with no
        // empty-text check here.
        new PromptDialog.Builder()
                .setContext(this)
                .setTitle("提示")
                .setContentTextAlign(2)
                .setPositiveListener((view, content) -> {
                    updateSecret(content);
                })
                .build()
                .show();
    }

    /**
     * Reads the id from ticketDetail, so a ticket must already be loaded; the secret row that
     * opens this dialog is made visible only by a successful load.
     */
    private void updateSecret(String secretInfo) {
        UpdateSecretRequest updateSecretRequest = new UpdateSecretRequest();
        updateSecretRequest.setId(this.ticketDetail.getId());
        updateSecretRequest.setSecretInfo(secretInfo);
        mPresenter.updateSecretInfo(updateSecretRequest);
    }

    @Override
    public void onUpdateSecretInfoSuccess(Object data) {
        ToastUtil.show(this, "更新机密信息成功");
        mPresenter.getTicketDetail(this.ticketDetail.getId());
    }

    @Override
    public void onActiveTicketSuccess(Object data) {
        mPresenter.getTicketDetail(this.ticketDetail.getId());
    }

    private void activeTicket() {
        // Builds a request carrying only the ticket id; hideTicket and deleteTicket build the same
        // request and differ only in the presenter method they call.
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setId(this.ticketDetail.getId());
        mPresenter.activeTicket(ticketRequest);
    }

    @Override
    public void onDeleteTicketSuccess(Object data) {
        // Reports RESULT_OK to the launching activity and closes this screen.
        setResult(RESULT_OK);
        finish();
    }

    private void hideTicket() {
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setId(this.ticketDetail.getId());
        mPresenter.hideTicket(ticketRequest);
    }

    @Override
    public void onHideTicketSuccess(Object data) {
        setResult(RESULT_OK);
        finish();
    }

    private void deleteTicket() {
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setId(this.ticketDetail.getId());
        mPresenter.deleteTicket(ticketRequest);
    }

    private void showReplyView(String type) {
        // Does nothing until a ticket is loaded; the whole TicketDetail travels as an extra, so
        // TicketDetail must be a Serializable or Parcelable type for this putExtra call to
        // compile.
        if (ticketDetail != null) {
            Intent intent = new Intent(this, ReplyActivity.class);
            intent.putExtra("replyType", type);
            intent.putExtra("ticketDetail", ticketDetail);
            startActivityForResult(intent, REQUEST_REPLY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever a child returns RESULT_OK, reading the id from ticketDetail, which is
        // set because showReplyView only starts ReplyActivity after a load.
        if (resultCode == RESULT_OK) {
            mPresenter.getTicketDetail(ticketDetail.getId());
        }
    }
}
