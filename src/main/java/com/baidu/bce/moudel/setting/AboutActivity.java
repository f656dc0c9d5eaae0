/*
 * Shows an about screen with two rows, each opening a fixed agreement page in CordovaWebActivity.
 * Both rows pass the same status-bar extras and differ only in URL.
 */
package com.baidu.bce.moudel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.web.CordovaWebActivity;

public class AboutActivity extends BaseActivity {

    private TitleView titleView;
    private RelativeLayout rlServiceProtocol;
    private RelativeLayout rlPrivacyProtocol;

    private void initView() {
        titleView = findViewById(R.id.title_view);
        rlPrivacyProtocol = findViewById(R.id.rl_privacy_protocol);
        rlServiceProtocol = findViewById(R.id.rl_service_protocol);

        titleView.setTitle("关于我们");
        titleView.setLeftIconClickListener(view -> finish());
        // The extras set a white status bar with dark font. fitsSystemWindows is set true here,
        // while the service-center pages do not pass it.
        rlPrivacyProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, CordovaWebActivity.class);
            intent.putExtra("url", "https://cloud.baidu.com/event/app/privacyAgreement.html");
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("fitsSystemWindows", true);
            startActivity(intent);

        });
        rlServiceProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, CordovaWebActivity.class);
            intent.putExtra("url", "https://cloud.baidu.com/doc/APP/s/7k7473pox");
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("fitsSystemWindows", true);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        // initView runs after setContentView, because findViewById needs the inflated layout.
        initView();
    }
}
