/*
 * Builds a service-center screen with two rounded-corner lists of titled links and three action
 * buttons. initData fills the hot-question and quick-entry lists, and initView binds them to their
 * adapters, so onCreate must call initData first. A list tap logs a numbered event and opens the
 * item's URL through showWebPage. The consult and ticket buttons run their work inside a
 * login-validation callback. The contact button opens a separate activity with no login check.
 */
package com.baidu.bce.moudel.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.RecyclerViewCornerRadiusDecoration;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.servicecenter.entity.Entrance;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initData and shared by the adapter and its click listener, so a tap position
     * indexes straight into this list.
     */
    private List<Entrance> fastEntrances;
    private List<Entrance> hotQuestions;
    private TitleView titleView;
    private TextView tvConsult;
    private TextView tvTicket;
    private TextView tvContactUs;
    private RecyclerView rvEntrance;
    private RecyclerView rvHotQuestion;

    /**
     * Each row shows the entry name. The last row is found by comparing indexOf with size - 1, so
     * with 4 questions only index 3 takes the first branch. indexOf uses equals, so a repeated
     * entry matches at its first position.
     */
    private BaseQuickAdapter<Entrance, BaseViewHolder> hotQuestionAdapter = new
            BaseQuickAdapter<Entrance, BaseViewHolder>(R.layout.hot_question_layout) {

        @Override
        protected void convert(BaseViewHolder holder, Entrance item) {
            holder.setText(R.id.tv_name, item.getName());
            if (hotQuestions != null && hotQuestions.indexOf(item) == hotQuestions.size() - 1) {
                holder.setGone(R.id.tv_divider, false);
            } else {
                holder.setVisible(R.id.tv_divider, true);
            }
        }
    };

    /**
     * Same last-row rule as the hot-question adapter, here for the quick entries. The divider is
     * turned off only on the last row.
     */
    private BaseQuickAdapter<Entrance, BaseViewHolder> fastEntranceAdapter = new
            BaseQuickAdapter<Entrance, BaseViewHolder>(R.layout.fast_entrance_layout) {
        @Override
        protected void convert(BaseViewHolder holder, Entrance item) {
            holder.setText(R.id.tv_name, item.getName());
            if (fastEntrances != null && fastEntrances.indexOf(item) == fastEntrances.size() - 1) {
                holder.setVisible(R.id.tv_divider, false);
            } else {
                holder.setVisible(R.id.tv_divider, true);
            }
        }
    };

    /**
     * Must run before initView, which hands these lists to the adapters. Otherwise the adapters
     * and click lambdas would see null.
     */
    private void initData() {
        hotQuestions = new ArrayList<>();
        hotQuestions.add(new Entrance("什么是BCC云服务器？", "https://cloud.baidu" +
                ".com/doc/BCC/s/Jjwvymo32"));
        hotQuestions.add(new Entrance("如何进行备案？", "https://cloud.baidu" +
                ".com/doc/BeiAn/s/zjwvyku2f"));
        hotQuestions.add(new Entrance("实名认证信息如何变更", "https://cloud.baidu" +
                ".com/doc/UserGuide/s/Kjwvy3bur/#3%E5%A6%82%E4%BD%95%E5%8F%98%E6%9B%B4%E5%B7%B2%E9%80%9A%E8%BF%87%E7" +
                "%9A%84%E5%AE%9E%E5%90%8D%E8%AE%A4%E8%AF%81%E4%BF%A1%E6%81%AF%EF%BC%9F"));
        hotQuestions.add(new Entrance("账号管理-账号常见问题", "https://cloud.baidu" +
                ".com/doc/UserGuide/s/Jjwvy3fa4"));

        fastEntrances = new ArrayList<>();
        // The help-doc address comes from Constant. The other entries carry their URLs inline.
        fastEntrances.add(new Entrance("帮助文档", Constant.HELP_DOC));
        fastEntrances.add(new Entrance("视频中心", "https://cloud.baidu.com/video-center/index.html"));
        fastEntrances.add(new Entrance("云智学院", "http://abcxueyuan.cloud.baidu" +
                ".com/#/home?hmsr=%E4%BA%91%E5%AE%98%E7%BD%91&hmpl=&hmcu=&hmkw=&hmci="));
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        tvConsult = findViewById(R.id.tv_consult);
        tvTicket = findViewById(R.id.tv_ticket);
        tvContactUs = findViewById(R.id.tv_contact_us);
        rvHotQuestion = findViewById(R.id.rv_hot_question);
        rvEntrance = findViewById(R.id.rv_entrance);

        // The cast requires the title view's parent to be a LinearLayout. The top margin equals
        // the status bar height because onCreate makes the status bar transparent and turns
        // fitsSystemWindows off, so content would otherwise draw under it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(ServiceCenterActivity.this), 0, 0);

        rvHotQuestion.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewCornerRadiusDecoration hotQuestDecoration = new RecyclerViewCornerRadiusDecoration(rvHotQuestion);
        // Both lists use the same 6dp corner radius, converted to pixels for the decoration.
        hotQuestDecoration.setCornerRadius(ScreenUtil.dp2px(6));
        rvHotQuestion.addItemDecoration(hotQuestDecoration);
        rvHotQuestion.setAdapter(hotQuestionAdapter);
        hotQuestionAdapter.setNewData(hotQuestions);

        rvEntrance.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewCornerRadiusDecoration entranceDecoration = new RecyclerViewCornerRadiusDecoration
                (rvEntrance);
        entranceDecoration.setCornerRadius(ScreenUtil.dp2px(6));
        rvEntrance.addItemDecoration(entranceDecoration);
        rvEntrance.setAdapter(fastEntranceAdapter);
        fastEntranceAdapter.setNewData(fastEntrances);

        titleView.setTitle("服务中心", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(v -> finish());

        tvConsult.setOnClickListener(this);
        tvTicket.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);

        // position is zero-based, so the event label adds 1: the first question logs as number 1.
        // The URL is read from the same list that was handed to the adapter.
        hotQuestionAdapter.setOnItemClickListener((adapter, view, position) -> {
            Monitor.event("服务中心", "热门问题" + (position + 1));
            ServiceCenterActivity.this.showWebPage(hotQuestions.get(position).getUrl());
        });

        fastEntranceAdapter.setOnItemClickListener((adapter, view, position) -> {
            Monitor.event("服务中心", "快捷入口" + (position + 1));
            ServiceCenterActivity.this.showWebPage(fastEntrances.get(position).getUrl());
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_consult:
                // The robot page is not opened directly. It opens from onActivityJumpCall, the
                // callback passed to the login-validation chain.
                ValidCallCell.getInstance()
                        .init().addValid(new LoginValidation(this))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                Monitor.event("服务中心", "智能助手");
                                DoubleList.postDoubleListInfo("message");
                                AppUtil.newShowWebPage(ServiceCenterActivity.this, Constant.ROBOT_URL);
                            }
                        });
                break;
            case R.id.tv_ticket:
                ValidCallCell.getInstance()
                        .init().addValid(new LoginValidation(ServiceCenterActivity.this))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                // A sub-user without admin rights gets a toast and returns early,
                                // before the event is logged or the page opens.
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(ServiceCenterActivity.this, "此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("服务中心", "提交工单");
                                DoubleList.postDoubleListInfo("message");
                                AppUtil.newShowWebPage(ServiceCenterActivity.this, Constant.TICKET_LIST_URL);
                            }
                        });
                break;
            // Contact us skips the login validation that the other two buttons use.
            case R.id.tv_contact_us:
                Monitor.event("服务中心", "联系我们");
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_center_activity);

        // The status bar is made transparent here, which is why initView pushes the title view
        // down by the status bar height.
        mImmersionBar.transparentStatusBar()
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .init();

        initData();
        initView();
    }

    /**
     * Null or empty URLs are ignored, because TextUtils.isEmpty treats both as empty. The extras
     * are read by CordovaWebActivity under these exact keys.
     */
    void showWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, CordovaWebActivity.class);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
