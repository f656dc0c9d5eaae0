/*
 * Runs the settings screen: cache size and clearing, version info, about, permissions, logout and
 * two privacy pages. initView binds views and listeners, then initData fills the cache size, the
 * version and the logout button visibility. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. A LogoutEvent on the main thread finishes it.
 */
package com.baidu.bce.moudel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.event.Event;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CacheUtils;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sofire.xclient.privacycontrol.PrvDataManager;
import com.baidu.sofire.xclient.privacycontrol.ui.IDoubleListCallBack;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    private RelativeLayout rlClearCache;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlVersionInfo;
    private RelativeLayout rlPermission;
    private RelativeLayout rlPersonalInfo;
    private RelativeLayout rlThirdParty;
    private Button btnLogout;
    private TextView tvCache;
    private TextView tvVersionInfo;
    private TitleView titleView;

    /**
     * Clears only after the user confirms. The size label is recomputed afterwards rather than set
     * to a fixed value.
     */
    private void clearCache() {
        new ConfirmDialog.Builder()
                .setContext(this)
                .setTitle("提示")
                .setContent("确认要清除缓存么？")
                .setPositiveListener(v -> {
                    CacheUtils.clearAllCache(this);
                    tvCache.setText(CacheUtils.getTotalCacheSize(this));
                })
                .build()
                .show();
    }

    /**
     * Writes into views, so it must run after initView. The logout button shows only while
     * App.isLogin is true.
     */
    private void initData() {
        tvCache.setText(CacheUtils.getTotalCacheSize(this));
        tvVersionInfo.setText(AppUtil.getVersionName());
        if (App.isLogin) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        rlClearCache = findViewById(R.id.rl_clear_cache);
        tvCache = findViewById(R.id.tv_cache);
        rlAboutUs = findViewById(R.id.rl_about_us);
        tvVersionInfo = findViewById(R.id.tv_version_info);
        btnLogout = findViewById(R.id.btn_logout);
        rlVersionInfo = findViewById(R.id.rl_version_info);
        rlPermission = findViewById(R.id.rl_permission);
        rlPersonalInfo = findViewById(R.id.rl_personal_info);
        rlThirdParty = findViewById(R.id.rl_third_party);

        titleView.setTitle("设置");
        titleView.setLeftIconClickListener(view -> finish());
        rlClearCache.setOnClickListener(v -> clearCache());
        rlAboutUs.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        // A long press shows the stored device id in a toast. Returning false leaves the long
        // click unconsumed.
        rlVersionInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.show(SettingsActivity.this, SpUtil.getString("bce-device-id"));
                return false;
            }
        });

        rlPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, PermissionActivity.class);
                startActivity(intent);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostLoginUtil.logout();
            }
        });

        rlPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login type is read from the console cookie. The privacy page opens only when
                // the user is logged in and the value is exactly PASSPORT; any other case shows
                // the toast.
                String loginAppId = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                if ((App.isLogin) && (loginAppId.equals("PASSPORT"))) {
                    PrvDataManager.gotoDoubleListUserPage(SettingsActivity.this, new IDoubleListCallBack() {
                        @Override
                        public void onLoginFail(WebAuthResult webAuthResult) {

                        }

                        @Override
                        public void onLoginSuccess(WebAuthResult webAuthResult) {

                        }

                        @Override
                        public void onPassNotInit() {

                        }
                    });
                } else {
                    ToastUtil.show(SettingsActivity.this, "请使用百度账号登录");
                }
            }
        });

        rlThirdParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login and PASSPORT check as the personal-info row, before opening the
                // third-party page.
                String loginAppId = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
                if ((App.isLogin) && (loginAppId.equals("PASSPORT"))) {
                    PrvDataManager.gotoDoubleListThirdPage(SettingsActivity.this);
                } else {
                    ToastUtil.show(SettingsActivity.this, "请使用百度账号登录");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        initData();
        // Registration is paired with the unregister in onDestroy, so the subscriber does not stay
        // registered after the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread and closes the settings screen whenever a LogoutEvent is posted
     * while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogut(Event.LogoutEvent event) {
        finish();
    }
}
