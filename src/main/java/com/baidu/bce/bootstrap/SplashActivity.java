package com.baidu.bce.bootstrap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.utils.common.MMKVUtil;
import com.baidu.mobstat.StatService;

import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.splash_activity);
        TextView tvCopyRight =  findViewById(R.id.tv_copy_right);
        tvCopyRight.setText(
                String.format(Locale.SIMPLIFIED_CHINESE, "百度智能云 © 2016-%d cloud.baidu.com",
                        Calendar.getInstance().get(Calendar.YEAR)));
        // Statistics collection starts out unauthorized here, before any consent decision is
        // known.
        StatService.setAuthorizedState(this, false);
        // The routing work is posted with a 1000 ms delay on a Handler, which keeps the splash
        // visible for about a second.
        new Handler().postDelayed(() -> {
            // Preferences are imported into MMKV before the flag is read, so a value stored in
            // SharedPreferences is visible to getKv().
            MMKVUtil.importSharedPreferences(this);
            // A missing flag defaults to true, so a fresh install is treated as a first start and
            // routed to the consent screen.
            boolean isFirstStart = MMKVUtil.getKv().getBoolean("first_start", true);
            if (isFirstStart) {
                Intent newPrivacyRightsActivity = new Intent(this, NewPrivacyRightsActivity.class);
                startActivity(newPrivacyRightsActivity);
            } else {
                App.getApp().initApp();
                Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
            }
            // Both branches finish the splash so Back cannot return to it.
            finish();
        }, 1000);

    }

}
