/*
 * Lets the user choose personal or company real-name verification. The personal button reads the
 * login-type cookie: a PASSPORT login opens the identity web page and closes this screen, and a UC
 * login shows the notice dialog. Any other value, including no cookie, only records the monitoring
 * event. The company button always shows the notice, which is built not cancelable and whose
 * button listener logs the user out.
 */
package com.baidu.bce.moudel.qualify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;

public class SelectQualifyTypeActivity extends BaseActivity {

    private TitleView titleView;
    private Button btnCompany;
    private Button btnPersonal;

    private void initView() {
        titleView = findViewById(R.id.title_view);
        btnCompany = findViewById(R.id.btn_company);
        btnPersonal = findViewById(R.id.btn_personal);

        titleView.setTitle("实名认证");
        titleView.setLeftIconClickListener(view -> finish());

        btnPersonal.setOnClickListener(view -> {
            Monitor.event("实名认证","选择页个人认证");
            String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
            // The comparison ignores case, and calling equalsIgnoreCase on the literal keeps a
            // null cookie from throwing.
            if ("PASSPORT".equalsIgnoreCase(loginType)) {
                AppUtil.showWebPage(this, Constant.IDENTITY);
                finish();
            } else if ("UC".equalsIgnoreCase(loginType)) {
                showAlert();
            }
        });

        btnCompany.setOnClickListener(view -> {
            Monitor.event("实名认证","选择页企业认证");
            showAlert();
        });
    }

    private void showAlert() {
        new AlertDialog.Builder()
                .setContext(SelectQualifyTypeActivity.this)
                .setTitle("提示")
                .setContent("暂不支持手机提交认证申请，请登录百度智能云PC端，进入控制台-用户中心进行实名认证")
                .setCancelAble(false)
                .setBtnText("确定")
                .setBtnClickListener(view -> {
                    // The button does nothing but log out, so the user cannot stay signed in past
                    // this notice.
                    PostLoginUtil.logout();
                }).build().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because findViewById only finds views in the
        // layout already set.
        setContentView(R.layout.activity_select_qualify_type);
        initView();
    }
}
