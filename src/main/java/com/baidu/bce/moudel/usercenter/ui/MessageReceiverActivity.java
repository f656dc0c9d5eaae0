/*
 * Shows a paged list of message receivers in a RecyclerView inside a SpringView, which drives
 * pull-to-refresh and load-more. Both gestures set the page number on the shared receiverRequest
 * and pass it to the presenter. Replies come back through onGetMessageReceiverList, which appends
 * rows and may set isNoMore, and through onLoadComplete, which stops the animation. The add button
 * opens EditMessageReceiverActivity for a result, and a returned receiver is appended to the list
 * without a reload.
 */
package com.baidu.bce.moudel.usercenter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.decoration.CommonLinearDecoration;
import com.baidu.bce.customview.LoadMoreFooter;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.entity.ReceiverRequest;
import com.baidu.bce.moudel.usercenter.presenter.MessageReceiverPresenter;
import com.baidu.bce.moudel.usercenter.view.IMessageReceiverView;
import com.baidu.bce.network.response.Page;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiverActivity extends MVPBaseActivity<IMessageReceiverView, MessageReceiverPresenter>
        implements IMessageReceiverView {

    private TitleView titleView;
    private SpringView springView;
    private RecyclerView recyclerView;
    private Button btnAdd;


    /**
     * Set once the server total is reached and cleared only by a refresh; while it is set,
     * load-more sends no request.
     */
    private boolean isNoMore = false;
    /**
     * One request object is reused for every page: refresh resets its page number to 1, and
     * load-more increments it before sending.
     */
    private ReceiverRequest receiverRequest = new ReceiverRequest(1, 10);
    /**
     * Must be declared above adapter, because field initializers run in textual order; otherwise
     * the adapter would be built with null.
     */
    private List<MessageReceiver> messageReceiverList = new ArrayList<>();
    /**
     * Request code for the add screen, matched again in onActivityResult.
     */
    private static final int ADD = 291;

    private BaseQuickAdapter<MessageReceiver, BaseViewHolder> adapter =
            new BaseQuickAdapter<MessageReceiver, BaseViewHolder>(R.layout.message_receiver_item, messageReceiverList) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, MessageReceiver messageReceiver) {
                    if (messageReceiver != null) {
                        baseViewHolder.setText(R.id.tv_name, messageReceiver.getName());
                        baseViewHolder.setText(R.id.tv_phone, messageReceiver.getMobile());
                        baseViewHolder.setText(R.id.tv_email, messageReceiver.getEmail());
                        ImageView imageView = baseViewHolder.getView(R.id.iv_status);
                        // Calling equalsIgnoreCase on the literal tolerates a null status. Any
                        // status other than ACTIVE (in any letter case), including null, gets the
                        // disabled label and grey tint.
                        if ("ACTIVE".equalsIgnoreCase(messageReceiver.getStatus())) {
                            baseViewHolder.setText(R.id.tv_status, "活跃");
                            imageView.setColorFilter(Color.parseColor("#13bf5a"));
                        } else {
                            baseViewHolder.setText(R.id.tv_status, "禁用");
                            imageView.setColorFilter(Color.parseColor("#a9aebc"));
                        }
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_receiver);
        initView();

        // Trigger the initial pull-to-refresh once the view is laid out
        springView.post(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        });
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        springView = findViewById(R.id.spring_view);
        recyclerView = findViewById(R.id.rv);
        btnAdd = findViewById(R.id.btn_add);
        titleView.setTitle("消息接收人管理");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RefreshHeader header = new RefreshHeader();
        springView.setHeader(header);
        springView.setFooter(new LoadMoreFooter());

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onLoadmore() {
                // The animation is finished here because no request is sent, so onLoadComplete
                // would never be called to stop the footer.
                if (isNoMore) {
                    ToastUtil.show(MessageReceiverActivity.this, "没有更多数据");
                    springView.onFinishFreshAndLoad();
                    return;
                }
                // The page number is bumped before the call; for example, after pages 1 and 2 have
                // loaded, the next load-more asks for page 3.
                receiverRequest.setPageNo(receiverRequest.getPageNo() + 1);
                mPresenter.getMessageReceiverList(receiverRequest);
            }

            @Override
            public void onRefresh() {
                isNoMore = false;
                // Old rows are removed before the request, so the reply's rows are appended to an
                // empty list instead of being duplicated.
                messageReceiverList.clear();
                adapter.notifyDataSetChanged();
                receiverRequest.setPageNo(1);
                mPresenter.getMessageReceiverList(receiverRequest);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonLinearDecoration(this, RecyclerView.VERTICAL,
                ScreenUtil.dp2px(8), getResources().getColor(R.color.default_bg)));
        // A blank 100dp view added as the adapter footer leaves empty space after the last row.
        View footView = new View(this);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(100)));
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result so that onActivityResult can pick up the created receiver
                // under request code ADD.
                startActivityForResult(new Intent(MessageReceiverActivity.this,
                        EditMessageReceiverActivity.class), ADD);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add that carries data is handled; a back press on the edit screen
        // returns RESULT_CANCELED and is ignored.
        if (requestCode == ADD && RESULT_OK == resultCode && data != null) {
            MessageReceiver messageReceiver = (MessageReceiver) data.getSerializableExtra(EditMessageReceiverActivity.MESSAGE_RECEIVER);
            if (messageReceiver != null) {
                // The new row is appended at the end of the local list; the server list is not
                // fetched again.
                messageReceiverList.add(messageReceiver);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected MessageReceiverPresenter createPresenter() {
        return new MessageReceiverPresenter();
    }

    @Override
    public void onGetMessageReceiverList(Page<List<MessageReceiver>> page) {
        // Rows are appended, never replaced: refresh has already emptied the list, and load-more
        // adds the next page after the existing rows.
        if (page != null) {
            if (page.getResult() != null) {
                messageReceiverList.addAll(page.getResult());
                adapter.notifyDataSetChanged();
            }

            // Compares the server total with the rows loaded (the adapter's count also holds the
            // footer). Once the total is less than or equal to that count, load-more stops.
            if (page.getTotalCount() <= messageReceiverList.size()) {
                // Example: with a total of 25 and 10 rows per reply, the list holds 10, then 20,
                // then 25, and only after the third reply is 25 <= 25 true. A null page changes
                // nothing. A page with a null result can still set the flag if the rows already
                // loaded cover the total.
                isNoMore = true;
            }
        }

    }

    @Override
    public void onLoadComplete() {
        // Skips the call if the callback arrives before initView has bound springView.
        if (springView != null) {
            // Ends the refresh/load animation
            springView.onFinishFreshAndLoad();
        }
    }
}
