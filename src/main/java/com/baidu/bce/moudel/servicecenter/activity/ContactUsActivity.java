/*
 * A contact screen that builds a fixed, sectioned list of contact rows, shows it in a RecyclerView
 * and turns taps into actions. initData fills a list where header rows and contact rows alternate
 * in groups, binds it with a BaseSectionQuickAdapter and routes child-view clicks by adapter
 * position. Phone rows open a confirm dialog that asks for the CALL_PHONE permission before
 * dialing. The other rows open web pages from inside a ValidCallCell chain to which a
 * LoginValidation has been added. onCreate must call initView before initData, because initData
 * sets the adapter on the RecyclerView that initView looks up.
 */
package com.baidu.bce.moudel.servicecenter.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.servicecenter.entity.ContactItem;
import com.baidu.bce.moudel.servicecenter.entity.SectionItem;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class ContactUsActivity extends BaseActivity{

    private TitleView titleView;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        // The status bar is made transparent and fitsSystemWindows is false, so the layout draws
        // beneath the status bar; initView offsets the title to compensate.
        mImmersionBar.transparentStatusBar().navigationBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(false).init();
        initView();
        initData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        rv = (RecyclerView) findViewById(R.id.rv);

        titleView.setTitle("联系我们", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RelativeLayout.LayoutParams)titleView.getLayoutParams())
                .setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);

        // The margin below pushes the title view down by the status bar height, so it is not
        // covered by the transparent status bar.
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Every item, headers included, gets 8dp above and 8dp below, so two neighbouring rows end
        // up 16dp apart.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.set(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
            }
        });
    }

    private void initData() {
        // The list is built in this order: 0 header, 1 phone, 2 consult, 3 header, 4 phone, 5
        // phone, 6 work order. The click switch below relies on these exact positions, so
        // inserting or reordering an entry means renumbering the cases.
        List<SectionItem> contactItemList = new ArrayList<>();
        SectionItem sectionItem1 = new SectionItem(true, "售前咨询");
        contactItemList.add(sectionItem1);
        sectionItem1 = new SectionItem(
                new ContactItem("400-000-0000转1", "24小时售前咨询", "", true));
        contactItemList.add(sectionItem1);
        sectionItem1 = new SectionItem(
                new ContactItem("业务咨询", "提交完成后3日内联系解决", "咨询", false));
        contactItemList.add(sectionItem1);

        sectionItem1 = new SectionItem(true, "售后支持");
        contactItemList.add(sectionItem1);
        sectionItem1 = new SectionItem(
                new ContactItem("400-000-0000转3", "备案帮助", "", true));
        contactItemList.add(sectionItem1);
        sectionItem1 = new SectionItem(
                new ContactItem("400-000-0000", "24小时售后服务", "", true));
        contactItemList.add(sectionItem1);
        sectionItem1 = new SectionItem(
                new ContactItem("提交工单", "提交完成后3日内联系解决", "提交", false));
        contactItemList.add(sectionItem1);

        BaseSectionQuickAdapter<SectionItem, BaseViewHolder> adapter = new BaseSectionQuickAdapter<SectionItem, BaseViewHolder>(R.layout.contact_item, R.layout.contact_header, (List)contactItemList) {
            @Override
            protected void convertHead(BaseViewHolder helper1, SectionItem item) {
                helper1.setText(R.id.tv_title, item.header);
            }

            @Override
            protected void convert(BaseViewHolder helper, SectionItem item1) {
                ContactItem contactItem = item1.t;
                if (contactItem != null) {
                    helper.setText(R.id.tv_title, contactItem.getTitle());
                    helper.setText(R.id.tv_sub_title, contactItem.getSubTitle());
                    if (contactItem.isPhone()) {
                        helper.setTextColor(R.id.tv_title, Color.parseColor("#2164ed"));
                        helper.setImageResource(R.id.iv_action, R.drawable.phone);
                        helper.setGone(R.id.tv_action, false);
                        helper.setVisible(R.id.iv_action, true);
                    } else {
                        helper.setTextColor(R.id.tv_title, Color.parseColor("#454e64"));
                        helper.setText(R.id.tv_action, contactItem.getAction());
                        helper.setGone(R.id.iv_action, false);
                        helper.setVisible(R.id.tv_action, true);
                    }
                    // Both action views are registered, but only the visible one can be tapped,
                    // and both report the same row position to the listener.
                    helper.addOnClickListener(R.id.tv_action);
                    helper.addOnClickListener(R.id.iv_action);
                }
            }
        };
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(
                (BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            System.out.println(position);
            // Positions 0 and 3 are headers with no case, so taps on them do nothing.
            switch (position) {
                case 1:
                    //24h售前咨询
                    Monitor.event("联系我们", "24h售前咨询");
                    // Each phone case dials the literal passed here, not the title text shown on
                    // the row.
                    callNum("4000000000");
                    break;

                case 2:
                    // The web page is opened only from the callback handed to doCall, after a
                    // LoginValidation has been added to a freshly initialised chain.
                    ValidCallCell.getInstance().init().addValid(new LoginValidation(this))
                            .doCall(new ValidCallCell.CheckDoValidCallBack() {
                                @Override
                                public void onActivityJumpCall() {
                                    Monitor.event("联系我们", "业务咨询");
                                    showWebPage(Constant.SERVICE_CONSULT);
                                }
                            });
                    break;

                case 4:
                    //备案帮助
                    Monitor.event("联系我们", "备案帮助");
                    callNum("4000000000");
                    break;

                case 5:
                    //24h售后服务
                    Monitor.event("联系我们", "24h售后服务");
                    callNum("4000000000");
                    break;

                case 6:
                    //提交工单
                    ValidCallCell.getInstance().init().addValid(new LoginValidation(this))
                            .doCall(new ValidCallCell.CheckDoValidCallBack() {
                                @Override
                                public void onActivityJumpCall() {
                                    // Sub-users that are not sub-user admins get a toast instead
                                    // of the work-order page.
                                    if (App.isSubUser && !App.isSubUserAdmin) {
                                        ToastUtil.show(ContactUsActivity.this,
                                                "此功能不支持IAM用户使用");
                                    } else {
                                        Monitor.event("联系我们", "提交工单");
                                        DoubleList.postDoubleListInfo("message");

                                        AppUtil.newShowWebPage(ContactUsActivity.this, Constant.TICKET_LIST_URL);
                                    }
                                }
                            });
                    break;
            }
        });


    }

    /**
     * Dialing takes three steps: the user confirms the dialog, the CALL_PHONE runtime permission
     * is requested, and only then does an ACTION_CALL intent with a tel: URI start. If the
     * permission is denied, nothing happens. If the call still throws SecurityException, the user
     * sees a toast instead of a crash.
     */
    private void callNum(String num) {
        new ConfirmDialog.Builder()
                .setContext(ContactUsActivity.this)
                .setTitle("提示")
                .setContent("拨打\t" + num)
                .setPositiveListener((view) -> {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.CALL_PHONE)
                            .subscribe((granted) -> {
                                if (granted) {
                                    try {
                                        ContactUsActivity.this.startActivity(
                                                new Intent("android.intent.action.CALL",
                                                        Uri.parse("tel:" + num)));
                                    } catch (SecurityException e) {
                                        ToastUtil.show(ContactUsActivity.this,
                                                "请允许示例应用拨打电话");
                                    }
                                }
                            });

                })
                .build()
                .show();
    }

    /**
     * Null or empty URLs are ignored. Otherwise CordovaWebActivity is started with the URL and
     * with extras for a white status bar and dark status-bar text.
     */
    private void showWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(ContactUsActivity.this, CordovaWebActivity.class);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            ContactUsActivity.this.startActivity(intent);
        }
    }

}
