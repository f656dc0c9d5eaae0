/*
 * Main screen that hosts three fragments in a non-swipeable pager switched by a bottom navigation
 * bar, and drives the post-login checks through MainPresenter callbacks. A sticky login event
 * starts the chain: account activation status, then two-step verification status, then a
 * BeginRequestDataEvent that triggers the contract check and, for sub users, the phone-binding
 * check. Each presenter result comes back through an IMainView method that shows a dialog, opens
 * another screen, logs out or reports a login result to Monitor. Startup also checks for app
 * updates and, at most once per interval, asks the user to enable notifications. Status bar
 * styling is set per tab both on tab selection and on resume.
 */
package com.baidu.bce.moudel.main.container.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.NoScrollViewPager;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.activity.VerifyActivity;
import com.baidu.bce.moudel.main.cloud.CloudFragment;
import com.baidu.bce.moudel.main.console.ConsoleFragment;
import com.baidu.bce.moudel.main.container.presenter.MainPresenter;
import com.baidu.bce.moudel.main.container.view.IMainView;
import com.baidu.bce.moudel.main.entity.AccountStatus;
import com.baidu.bce.moudel.main.entity.AgreeContractRequest;
import com.baidu.bce.moudel.main.entity.ContractStatus;
import com.baidu.bce.moudel.main.entity.IAMAuthInfo;
import com.baidu.bce.moudel.main.entity.UpdateInfo;
import com.baidu.bce.moudel.main.entity.VerifyStatus;
import com.baidu.bce.moudel.main.mine.MineFragment;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.DownloadUtil;
import com.baidu.bce.utils.common.NotificationUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.sapi2.utils.SapiUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MVPBaseActivity<IMainView, MainPresenter>
        implements IMainView, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code that ties the account-activation web page result back to onActivityResult.
     */
    private static final int REQUEST_ACCOUNT_ACTIVE = 0x123;
    private NoScrollViewPager viewPager;
    private BottomNavigationView bnvMenu;
    private MineFragment mineFragment;
    private CloudFragment bceCloudFragment;
    private ConsoleFragment consoleFragment;
    /**
     * Time of the last back press that showed the exit hint; starts at 0, so the first press
     * always shows the hint.
     */
    private long prePressedBackTimeMillis;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @SuppressLint("CheckResult")
    private void downloadLatestApk(String url) {
        // RxPermissions emits true only when storage write permission is granted; on denial
        // nothing is downloaded and no message is shown.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DownloadUtil.download(this, url, "下载更新...", "");
                    }
                });
    }

    private void initView() {
        // Builds the pager and tabs, then starts the update check and the notification reminder;
        // it runs from onCreate after the content view is set.
        viewPager = findViewById(R.id.view_pager);
        bnvMenu = findViewById(R.id.bnv_menu);
        bnvMenu.setItemIconTintList(null);
        bnvMenu.setOnNavigationItemSelectedListener(this);
        bceCloudFragment = new CloudFragment();
        consoleFragment = new ConsoleFragment();
        mineFragment = new MineFragment();
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(bceCloudFragment);
        fragments.add(consoleFragment);
        fragments.add(mineFragment);
        // Positions 0 to 2 index the fragments list in insertion order, matching the
        // setCurrentItem indices used in onNavigationItemSelected; the constant 1 is
        // FragmentPagerAdapter's behaviour flag that resumes only the current fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        // The selection goes through the listener registered above, so this also moves the pager
        // to page 0 and applies that tab's status bar style; the listener must be set first.
        bnvMenu.setSelectedItemId(R.id.tab_console);
        mPresenter.checkUpdate();
        // The reminder is shown when no timestamp is stored yet, or when DateTimeUtils.duration
        // between the stored and current timestamps is at least 2592000 (30 × 24 × 3600); each
        // showing stores a new timestamp, so it does not repeat on every launch.
        if (!NotificationUtil.isNotificationEnabled(this)) {
            String lastRemindTime = SpUtil.getString("last_remind_open_notify");
            if (TextUtils.isEmpty(lastRemindTime)) {
                showRemindNotifyDialog();
                SpUtil.putString("last_remind_open_notify", DateTimeUtils.getTimestamp());
            } else {
                double duration = DateTimeUtils.duration(lastRemindTime, DateTimeUtils.getTimestamp());
                if (duration >= 2592000) {
                    showRemindNotifyDialog();
                    SpUtil.putString("last_remind_open_notify", DateTimeUtils.getTimestamp());
                }
            }
        }
    }

    /**
     * Contract dialog that cannot be cancelled by back or an outside touch, so the only way to
     * close it is the agree button, which sends the agreement request and dismiss.
     */
    private void showContractDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.contract_layout, null);
        TextView tvServiceProtocol = view.findViewById(R.id.tv_service_protocol);
        TextView tvOrderProtocol = view.findViewById(R.id.tv_order_protocol);
        TextView tvPrivacyProtocol = view.findViewById(R.id.tv_privacy_protocol);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        dialog.setContentView(view);
        tvServiceProtocol.setOnClickListener(v -> AppUtil.showWebPage(this, "https://cloud.baidu.com/doc/APP/s/7k7473pox"));
        tvOrderProtocol.setOnClickListener(v -> AppUtil.showWebPage(this, "https://cloud.baidu.com/doc/Agreements/s/Tjwvy200q"));
        tvPrivacyProtocol.setOnClickListener(v -> AppUtil.showWebPage(this, "https://cloud.baidu.com/event/app/privacyAgreement.html"));
        tvAgree.setOnClickListener(v -> {
            mPresenter.agreeContract(new AgreeContractRequest("/iam/agreement-v2.html"));
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Width is set to screen width minus 50dp; getWindow can return null, in which case the
        // default size is kept.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(50);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
    }

    private void showRemindNotifyDialog() {
        new ConfirmDialog.Builder()
                .setContext(this)
                .setTitle("开启消息通知")
                .setContent("开启消息通知，百度智能云热门活动、通知尽在掌握")
                .setPositiveName("打开通知")
                .setPositiveListener(v -> NotificationUtil.openNotificationSetting(this))
                .build()
                .show();
    }

    /**
     * The stored value is the close time in milliseconds; within 7 × 24 × 3600 × 1000L = 604800000
     * ms of it, the dialog is skipped. The long literal comes last, and 604800 still fits in an
     * int before widening.
     */
    private void showUpdateDialog(final UpdateInfo updateInfo) {
        String lastShowUpDateTime = SpUtil.getString("lastShowUpDateDialog");
        if (!TextUtils.isEmpty(lastShowUpDateTime)) {
            // A non-numeric stored value would make Long.parseLong throw here.
            long lastTime = Long.parseLong(lastShowUpDateTime);
            long current = System.currentTimeMillis();
            // 检测到有新的更新，如果用户关闭了弹窗，7 天后可以提示用户更新
            if (current - lastTime < 7 * 24 * 3600 * 1000L) {
                return;
            }
        }
        final Dialog updateDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog_layout, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvLog = view.findViewById(R.id.tv_log);
        Button btnUpdate = view.findViewById(R.id.btn_update);
        updateDialog.setContentView(view);
        final boolean isMustUpdate;

        // 更新策略判断
        if (TextUtils.equals("must", updateInfo.getLevel())) {
            isMustUpdate = true;
            ivClose.setVisibility(View.GONE);
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        } else {
            isMustUpdate = false;
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
            ivClose.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(String.format("升级到%s版本", updateInfo.getVersionName()));
        tvLog.setText(Html.fromHtml(updateInfo.getChangelog()));
        // Only an optional update records the close time, which starts the 7-day quiet period; for
        // a must-update the close icon is hidden anyway.
        ivClose.setOnClickListener(v -> {
            if (!isMustUpdate) {
                updateDialog.dismiss();
                SpUtil.putString("lastShowUpDateDialog", System.currentTimeMillis() + "");
            }
            updateDialog.dismiss();
        });

        // The update button does not dismiss the dialog, so a forced update dialog stays on screen
        // after the store or download is started.
        btnUpdate.setOnClickListener(v -> {
            updateApk(updateInfo);
        });
        updateDialog.show();
        Window dialogWindow = updateDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(32);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    /**
     * Opens the app's store page through a market URI; if no activity can handle it, startActivity
     * throws and the catch falls back to downloading the APK from the URL in updateInfo.
     */
    private void updateApk(UpdateInfo updateInfo) {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtil.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // 无法打开应用商店时直接下载更新包
            downloadLatestApk(updateInfo.getApkDownloadUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the activation web page the account status is checked again, so a
        // still-inactive account gets the activation dialog once more; nothing is rechecked if the
        // user is no longer logged in.
        if (requestCode == REQUEST_ACCOUNT_ACTIVE) {
            if (App.isLogin) {
                mPresenter.checkAccountStatus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at t shows the hint, a second at t+1500
        // finishes and ends the process, while one at t+2500 shows the hint again and restarts the
        // window.
        Long currentTime = System.currentTimeMillis();
        if ((currentTime - prePressedBackTimeMillis) > 2000) {
            ToastUtil.show(this, "2秒内再次返回将退出应用");
            prePressedBackTimeMillis = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // Registering before initView lets a LoginResultEvent posted sticky earlier be delivered
        // right at registration, which starts the login check chain.
        EventBus.getDefault().register(this);
        mImmersionBar.statusBarColor(R.color.default_bg).navigationBarColor(R.color.white).init();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Active accounts continue to the two-step verification check; inactive ones get a
     * non-cancellable dialog whose button opens the activation page for a result, posted through
     * runOnUiThread because this callback may arrive off the main thread.
     */
    @Override
    public void onGetAccountStatus(AccountStatus accountStatus) {
        if (accountStatus.getStatus()) {
            mPresenter.checkVerifyStatus();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder()
                            .setContext(MainActivity.this)
                            .setCancelAble(false)
                            .setTitle("账号激活提醒")
                            .setContent("您的账号暂未激活，请先激活账号后继续使用。")
                            .setBtnClickListener(v -> {
                                Intent intent = new Intent(MainActivity.this, CordovaWebActivity.class);
                                intent.putExtra("status_bar_color", R.color.white);
                                intent.putExtra("statusBarDarkFont", true);
                                intent.putExtra("url", Constant.ACTIVE_ACCOUNT);
                                startActivityForResult(intent, REQUEST_ACCOUNT_ACTIVE);
                            })
                            .build().show();
                }
            });
        }
    }

    /**
     * Failure logs out locally and reports a failed login; the login type argument is the last
     * passport login type for PASSPORT cookies and "1" otherwise, and the UC verify value is sent
     * only for UC cookies.
     */
    @Override
    public void onGetAccountStatusFailed() {
        ToastUtil.show(this, "账号激活状态异常！");
        PostLoginUtil.localLogOut();
        String loginCookieType = CookieUtil.getCookie("https://console.bce.baidu.com/",
                "bce-login-type");
        Monitor.loginResult(loginCookieType, "0", "PASSPORT".equalsIgnoreCase(loginCookieType) ?
                SapiUtils.getLastLoginType() + "" : "1", "UC".equalsIgnoreCase(loginCookieType) ?
                App.ucVerify : "", "1", "0");
    }

    @Override
    public void onGetContractStatus(ContractStatus contractStatus) {
        // A null status is ignored; only an explicit false status shows the contract dialog.
        if (contractStatus != null && !contractStatus.isStatus()) {
            showContractDialog();
        }
    }

    @Override
    public void onGetIAMAuthInfo(IAMAuthInfo iamAuthInfo) {
        // Phone binding is required only for sub users, since getIAMAuthInfo is called just for
        // them; the non-cancellable dialog's only button logs out.
        if (!iamAuthInfo.isPhoneBound()) {
            new AlertDialog.Builder()
                    .setContext(this)
                    .setTitle("提示")
                    .setContent("经检测您的账号尚未绑定手机号，请先在pc端登录子账号，并完成绑定操作后再使用APP")
                    .setCancelAble(false)
                    .setBtnText("确定")
                    .setBtnClickListener(v -> PostLoginUtil.logout())
                    .build()
                    .show();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onGetUpdateResult(UpdateInfo updateInfo) {
        // The dialog is shown only when the server version code is greater than the local one,
        // e.g. 120 against 118; AppUtil.getVersionCode must return a numeric string or parseInt
        // throws.
        if (updateInfo.getVersionCode() > Integer.parseInt(AppUtil.getVersionCode())) {
            // Observing on the main thread makes the dialog build on the UI thread even when the
            // presenter replies from a background thread; any error while showing is reported as a
            // network error toast.
            Observable.just(updateInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showUpdateDialog, throwable -> {
                        ToastUtil.show(MainActivity.this, "网络异常");
                    });
        }
    }

    /**
     * A null status is ignored. With login MFA enabled and a type given, the lowercase type is
     * passed to VerifyActivity; enabled with no type is treated as a bad account state and logs
     * out with a failed login report; MFA disabled reports success and posts the sticky event that
     * starts data loading.
     */
    @Override
    public void onGetVerifyStatus(VerifyStatus verifyStatus) {
        if (verifyStatus != null) {
            String loginCookieType = CookieUtil.getCookie("https://console.bce.baidu.com/",
                    "bce-login-type");
            String loginType = "PASSPORT".equalsIgnoreCase(loginCookieType) ?
                    SapiUtils.getLastLoginType() + "" : "1";
            String uc = "UC".equalsIgnoreCase(loginCookieType) ?
                    App.ucVerify : "";
            if (verifyStatus.isEnabledLoginMfa()) {
                String verifyType = verifyStatus.getLoginMfaType();
                if (!TextUtils.isEmpty(verifyType)) {
                    // 跳转到验证界面
                    Intent verifyIntent = new Intent(this, VerifyActivity.class);
                    verifyIntent.putExtra("verify_type", verifyType.toLowerCase());
                    startActivity(verifyIntent);
                } else {
                    ToastUtil.show(this, "账号状态异常");
                    PostLoginUtil.logout();
                    Monitor.loginResult(loginCookieType, "0", loginType, uc,
                            "1", "0");
                }
            } else {
                Monitor.loginResult(loginCookieType, "1", loginType, uc,
                        "1", "0");
                EventBus.getDefault().postSticky(new Event.BeginRequestDataEvent());
            }
        }
    }

    /**
     * Same failure handling as onGetAccountStatusFailed: local logout plus a failed login report
     * using the same cookie-derived arguments.
     */
    @Override
    public void onGetVerifyStatusFailed() {
        ToastUtil.show(this, "账号二次验证状态异常！");
        PostLoginUtil.localLogOut();
        String loginCookieType = CookieUtil.getCookie("https://console.bce.baidu.com/",
                "bce-login-type");
        Monitor.loginResult(loginCookieType, "0", "PASSPORT".equalsIgnoreCase(loginCookieType) ?
                SapiUtils.getLastLoginType() + "" : "1", "UC".equalsIgnoreCase(loginCookieType) ?
                App.ucVerify : "", "1", "0");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each tab selects its pager page and restyles the status bar; returning true keeps the
        // tapped item selected. These styles must stay in step with onResume.
        switch (menuItem.getItemId()) {
            case R.id.tab_console:
                viewPager.setCurrentItem(0);
                mImmersionBar.reset()
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(true)
                        .init();
                break;
            case R.id.tab_fresh:
                viewPager.setCurrentItem(1);
                mImmersionBar.reset()
                        .transparentStatusBar()
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .init();
                break;
            case R.id.tab_mine:
                viewPager.setCurrentItem(2);
                mImmersionBar.reset()
                        .transparentStatusBar()
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .init();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Deep links carry a page query parameter: "order" opens order management and "record" opens
     * the record list, case-insensitively; other values, a missing URI or a logged-out state do
     * nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (App.isLogin && uri != null) {
            if ("order".equalsIgnoreCase(uri.getQueryParameter("page"))) {
                AppUtil.showWebPage(this, Constant.ORDER_MANAGE);
            } else if ("record".equalsIgnoreCase(uri.getQueryParameter("page"))) {
                AppUtil.showWebPage(this, Constant.RECORD_LIST);
            }
        }
    }

    /**
     * Runs after verification passes or after a non-forward login; the contract check always runs,
     * the IAM info check only for logged-in sub users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBeginRequestDataEvent(Event.BeginRequestDataEvent beginRequestDataEvent) {
        //检测合同
        mPresenter.checkContractStatus();
        // 登录成功后获取IAM认证信息，主要用于判断绑定手机号
        if (App.isLogin && App.isSubUser) {
            mPresenter.getIAMAuthInfo();
        }
    }

    /**
     * Sticky delivery means a login result posted before this activity registered is still
     * handled. A forward login goes through the checks (sub users skip account activation);
     * otherwise success is reported directly and data loading starts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveLoginResult(Event.LoginResultEvent loginResultEvent) {
        if (App.isLogin) {
            if (App.isLoginForwardly) {
                if (App.isSubUser) {
                    mPresenter.checkVerifyStatus();
                } else {
                    mPresenter.checkAccountStatus();
                }
            } else {
                String loginCookieType = CookieUtil.getCookie("https://console.bce.baidu.com/",
                        "bce-login-type");
                Monitor.loginResult(loginCookieType, "1", "PASSPORT".equalsIgnoreCase(loginCookieType) ?
                        SapiUtils.getLastLoginType() + "" : "1", "UC".equalsIgnoreCase(loginCookieType) ?
                        App.ucVerify : "", "0", "0");
                EventBus.getDefault().postSticky(new Event.BeginRequestDataEvent());
            }

            // 登录后重新上报双列表数据
            DoubleList.postDoubleListInfo("cookie");
            DoubleList.postDoubleListInfo("location");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the selected tab's status bar style, using the same settings as
        // onNavigationItemSelected, so the bars match the tab on every return to this screen.
        switch (bnvMenu.getSelectedItemId()) {
            case R.id.tab_console:
                mImmersionBar.reset()
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(true)
                        .init();
                break;
            case R.id.tab_fresh:
                mImmersionBar.reset()
                        .transparentStatusBar()
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .init();
                break;
            case R.id.tab_mine:
                mImmersionBar.reset()
                        .transparentStatusBar()
                        .navigationBarColor(R.color.white)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .init();
                break;
            default:
                break;
        }
    }
}
