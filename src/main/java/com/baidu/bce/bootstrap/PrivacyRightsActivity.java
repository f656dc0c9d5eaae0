/*
 * Shows a first-launch permission notice: a RecyclerView lists three permission entries (icon,
 * name, reason), two text links open the privacy and service agreements in CordovaWebActivity, and
 * agree/disagree buttons decide what happens next. onCreate inflates the layout, then initView
 * binds views and listeners, and initData builds the rows and their adapter with spacer and footer
 * views. Agreeing calls App.getApp().initApp(), stores first_start as false through SpUtil, opens
 * MainActivity and finishes this activity. Disagreeing only shows a dismissible dialog and leaves
 * the user on this screen.
 */
package com.baidu.bce.bootstrap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PrivacyRightsActivity extends BaseActivity {

    private RecyclerView rvPrivacyRights;
    private TextView tvPrivacyProtocol;
    private TextView tvServiceProtocol;
    private Button btnDisagree;
    private Button btnAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy_right);

        // initView must run before initData, because initData sets the adapter on rvPrivacyRights,
        // which initView looks up and gives a vertical LinearLayoutManager.
        initView();
        initData();
    }

    private void initView() {
        rvPrivacyRights = findViewById(R.id.rv_privacy_rights);
        tvPrivacyProtocol = findViewById(R.id.tv_privacy_protocol);
        tvServiceProtocol = findViewById(R.id.tv_service_protocol);

        btnDisagree = findViewById(R.id.btn_disagree);
        btnAgree = findViewById(R.id.btn_agree);

        rvPrivacyRights.setLayoutManager(new LinearLayoutManager(this));

        tvPrivacyProtocol.setOnClickListener(view -> {
            showPrivacyProtocol("https://portal.example/event/app/privacyAgreement.html");
        });

        tvServiceProtocol.setOnClickListener(view -> {
            showPrivacyProtocol("https://portal.example/doc/APP/s/7k7473pox");
        });

        btnDisagree.setOnClickListener(view -> {
            showSuggestionDialog();
        });

        // Order matters: the app is initialised and the first_start flag saved before MainActivity
        // starts, and finish() then removes this screen from the back stack.
        btnAgree.setOnClickListener(view -> {
            App.getApp().initApp();
            SpUtil.putBoolean("first_start", false);
            startActivity(new Intent(PrivacyRightsActivity.this, MainActivity.class));
            finish();
        });
    }

    /**
     * Opens the given address in CordovaWebActivity, passing the url plus three styling extras: a
     * color resource id (not a resolved color value) and two booleans.
     */
    private void showPrivacyProtocol(String url) {
        Intent intent1 = new Intent(this, CordovaWebActivity.class);
        intent1.putExtra("url", url);
        intent1.putExtra("status_bar_color", R.color.white);
        intent1.putExtra("statusBarDarkFont", true);
        intent1.putExtra("fitsSystemWindows", true);
        startActivity(intent1);
    }

    /**
     * Row model for the permission list; as a non-static inner class, each instance holds a
     * reference to the activity that created it.
     */
    public class PrivacyRights {
        private int iconRes;
        private String name;
        private String detail;

        public PrivacyRights(int iconRes, String name, String detail) {
            this.iconRes = iconRes;
            this.name = name;
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Builds the three fixed rows and binds them through a BaseQuickAdapter, whose convert fills
     * the icon, name and detail views for each item.
     */
    private void initData() {
        List<PrivacyRights> rightsList = new ArrayList<>();
        rightsList.add(new PrivacyRights(R.drawable.icon_storage, "存储", "为了帮助开发者监控产品情况，快速处理产品问题，需要读写设备存储。"));
        rightsList.add(new PrivacyRights(R.drawable.icon_camera, "摄像头", "为您提供刷脸实名认证和扫码服务，需要获取您的摄像头功能。"));
        rightsList.add(new PrivacyRights(R.drawable.icon_phone, "电话", "若您遇到任何问题，可随时拨打应用中的客服电话或提交工单联系我们。"));

        BaseQuickAdapter<PrivacyRights, BaseViewHolder> adapter = new BaseQuickAdapter<PrivacyRights, BaseViewHolder>(R.layout.privacy_right_item, rightsList) {
            @Override
            protected void convert(BaseViewHolder helper, PrivacyRights item) {
                helper.setImageResource(R.id.icon, item.getIconRes());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_detail, item.getDetail());
            }
        };

        // One LayoutParams instance, full width by 25dp, is shared by the top spacer and the
        // bottom spacer, so both always get the same size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(25));
        View topEmptyView = new View(this);
        topEmptyView.setLayoutParams(layoutParams);

        View footerView = LayoutInflater.from(this).inflate(R.layout.privacy_right_footer, null, false);

        View dFooterView = new View(this);
        dFooterView.setLayoutParams(layoutParams);

        // Rows render as: top spacer, the three data rows, the inflated privacy footer, then the
        // bottom spacer, since footers appear in the order they are added.
        adapter.addHeaderView(topEmptyView);
        adapter.addFooterView(footerView);
        adapter.addFooterView(dFooterView);
        rvPrivacyRights.setAdapter(adapter);
    }

    /**
     * Shows a dialog whose single button only dismisses it; nothing is saved, so the user stays
     * here until they agree.
     */
    private void showSuggestionDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_suggest_grant_access, null);
        Button btn = view.findViewById(R.id.btn);
        dialog.setContentView(view);
        btn.setOnClickListener(view1 -> {
            dialog.dismiss();
        });

        // Window attributes are changed after show(): width becomes screen width less 64dp, so if
        // dp2px(64) gives 192px, a 1080px-wide screen yields an 888px dialog; height wraps the
        // content.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(64);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
