/*
 * Shows the locally stored MFA accounts as a list whose one-time codes refresh every second, and
 * lets the user add accounts by QR scan or manual entry and delete them. Accounts live in the
 * "mfaCodes" map from SpUtil, which maps user name to secret. initData rebuilds the shared
 * mfaInfoes list from that map, and the adapter renders that same list object. A self-reposting
 * Handler message recomputes each code and progress value once a second, and every path that
 * reloads clears pending messages first so only one tick chain runs. Scans go through
 * CaptureActivity and then InputMFAActivity for confirmation, and any successful add or delete
 * reloads from storage.
 */
package com.baidu.bce.moudel.mfa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.common.dialog.BottomSheetDialog;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.common.dialog.adapter.BottomMenu;
import com.baidu.bce.customview.MFALoadingView;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.mfa.totp.AuthenticationHelper;
import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列出MFA列表
 */
public class MFAListActivity extends BaseActivity {

    private ListView listView;
    private Button btnAdd;
    private MFAAdpater mfaAdpater;
    private TitleView titleView;
    /**
     * The same list object is handed to MFAAdpater, so initData, the tick handler and the adapter
     * all work on one set of rows. Only initData changes it, by clearing and refilling it from
     * storage.
     */
    private List<MFAInfo> mfaInfoes = new ArrayList<>();
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a scan result
     * apart from manual-entry and confirmation results.
     */
    private static final int REQUEST_SCAN_MFA = 291;
    private static final int REQUEST_INPUT_MFA = 292;
    private static final int REQUEST_CONFIRM_MFA = 293;
    /**
     * The what value of the tick message. handleMessage does not check it, so any message on this
     * handler runs a tick.
     */
    private static final int MSG_TICK = 294;
    private LinearLayout permissionLayout;

    /**
     * Drives the per-second refresh. The anonymous class keeps a reference to the activity, so
     * onDestroy and back() remove its messages to end the chain.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick recomputes progress and code for every account and then redraws. If an
            // account's code fails to generate, that account keeps its previous code.
            if (mfaInfoes != null && !mfaInfoes.isEmpty()) {
                for (MFAInfo mfaInfo : mfaInfoes) {
                    //通过倒计时检测时间
                    float currentProgress = AuthenticationHelper.getCurrentProgress() * 3000;
                    // Progress is the helper's value times 3000. For example, a helper value of
                    // 0.5 becomes 1500, which is below the 2200 mark at which getView switches to
                    // the warning color.
                    mfaInfo.setProgress(currentProgress);
                    try {
                        String currentCode = AuthenticationHelper.getCurrentCode(mfaInfo.getSecretKey());
                        mfaInfo.setCode(currentCode);
                    } catch (AuthenticationHelper.OtpSourceException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Redraws even when the list is empty, then queues the next tick one second later, so
            // the chain keeps running until its messages are removed.
            mfaAdpater.notifyDataSetChanged();
            //每秒发送一条
            handler.sendEmptyMessageDelayed(MSG_TICK, 1 * 1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfa_list);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting tick; otherwise ticks would keep arriving after destruction and
        // touch the adapter.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Ends the tick chain before finishing. It is used both by the title's back icon and by
     * onBackPressed.
     */
    private void back() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.rv);
        btnAdd = (Button) findViewById(R.id.btn_add);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_permission_bg);

        titleView.setTitle("虚拟MFA");
        titleView.setLeftIconClickListener(v -> back());
        titleView.setRightText("绑定流程");
        titleView.setRightClickListener(v -> {
            showBindFlow();
        });

        btnAdd.setOnClickListener(v -> {
            showAddMFADialog();
        });

        // A header sits above the accounts and a blank 100dp footer sits below them. Both shift
        // ListView positions, which the click handler corrects for.
        View heaaderView = LayoutInflater.from(this).inflate(R.layout.mfa_header, null);
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(100)));

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty, null);
        listView.addHeaderView(heaaderView);
        listView.addFooterView(footerView);

        // The empty view is added to the list's parent so it can take the list's place, and
        // ListView shows it while there are no account rows.
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);

        // The adapter receives mfaInfoes itself, so the clear-and-add in initData followed by
        // notifyDataSetChanged is enough to update the screen.
        mfaAdpater = new MFAAdpater(this, mfaInfoes);
        listView.setAdapter(mfaAdpater);
        //删除mfa
        // Only account rows offer delete; the header (binding tips) and the footer spacer do not.
        listView.setOnItemClickListener((parent1, view, position, id) -> {
            int pos = position - listView.getHeaderViewsCount();
            if (pos >= 0 && pos < mfaInfoes.size()) {
                // Passes the raw ListView position, and showConfirmDeleteDialog subtracts the
                // header count itself. For example, with one header the first account is tapped as
                // position 1, which maps to index 0.
                showDeleteMFADialog(position);
            }
        });
    }


    /**
     * Rebuilds the rows from the stored name-to-secret map, skips entries with an empty name or
     * secret, computes each row's code and progress, and starts the one-second tick. A caller
     * whose tick is already running must remove handler messages first, or a second chain starts.
     */
    private void initData() {

        Map<String, String> mfaCodes = SpUtil.getMap("mfaCodes");
        if (mfaCodes != null) {
            mfaInfoes.clear();
            for (Map.Entry<String, String> stringStringEntry : mfaCodes.entrySet()) {
                String userName = stringStringEntry.getKey();
                String secretKey = stringStringEntry.getValue();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(secretKey)){
                    MFAInfo mfaInfo = new MFAInfo(userName, secretKey);
                    //通过倒计时检测时间
                    float currentProgress = AuthenticationHelper.getCurrentProgress() * 3000;
                    mfaInfo.setProgress(currentProgress);
                    try {
                        String currentCode = AuthenticationHelper.getCurrentCode(mfaInfo.getSecretKey());
                        mfaInfo.setCode(currentCode);
                    } catch (AuthenticationHelper.OtpSourceException e) {
                        e.printStackTrace();
                    }
                    mfaInfoes.add(mfaInfo);
                }

            }

        }
        // Also runs when the stored map is null; in that case the existing rows are kept as they
        // are.
        mfaAdpater.notifyDataSetChanged();
        //开始倒计时
        handler.sendEmptyMessageDelayed(MSG_TICK, 1 * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled scan or entry leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN_MFA) {
                // The scanner returns its text under "result_text". That text is parsed as a URI
                // whose path holds the account label and whose "secret" query parameter holds the
                // key.
                String result = data.getStringExtra("result_text");
                if (!TextUtils.isEmpty(result)) {
                    Uri uri = Uri.parse(result);
                    if (uri != null) {
                        String authority = uri.getPath();
                        String secret = uri.getQueryParameter("secret");
                        //从路径中解析账户名
                        String userName = "";
                        if (!TextUtils.isEmpty(authority)) {
                            if (authority.contains(":") && !authority.endsWith(":")) {
                                userName = authority.substring(authority.lastIndexOf(":") + 1);
                            } else {
                                userName = authority.substring(authority.lastIndexOf("/") + 1);
                            }
                        }


                        // A scan missing either the name or the secret stops here with a toast and
                        // adds nothing.
                        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(secret)) {
                            ToastUtil.show(this, "账户名或秘钥为空");
                            return;
                        }

                        // Scanned values are not saved here. InputMFAActivity gets them prefilled
                        // and locked, saves them on confirmation, and returns RESULT_OK under
                        // REQUEST_CONFIRM_MFA.
                        Intent intent = new Intent(this, InputMFAActivity.class);
                        intent.putExtra(InputMFAActivity.USER_NAME, userName);
                        intent.putExtra(InputMFAActivity.USER_SECRET, secret);
                        startActivityForResult(intent, REQUEST_CONFIRM_MFA);
                    }
                }
            }
            //手动输入和确认后
            if (requestCode == REQUEST_INPUT_MFA || requestCode == REQUEST_CONFIRM_MFA) {
                // Clears the running tick before initData queues a new one, so the refresh stays
                // at one message per second.
                handler.removeCallbacksAndMessages(null);
                initData();
            }

        }
    }


    /**
     * Draws one row per MFAInfo with its name, code and progress. It uses the list passed in and
     * falls back to its own empty list only when given null.
     */
    private class MFAAdpater extends BaseAdapter {
        private List<MFAInfo> mData = new ArrayList<>();
        private Context context;

        public MFAAdpater(Context context, List<MFAInfo> mData) {
            this.context = context;
            if (mData != null) {
                this.mData = mData;
            }
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public MFAInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mfa_item, null, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
                holder.loadingView = (MFALoadingView) convertView.findViewById(R.id.mfa_loading_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MFAInfo mfaInfo = getItem(position);
            if (mfaInfo != null) {
                holder.tvName.setText(mfaInfo.getUserName());
                holder.tvCode.setText(mfaInfo.getCode());
                holder.loadingView.setProgress(mfaInfo.getProgress());
                // A progress of 2200 or more draws the code in the warning color, and anything
                // lower uses the safe color. For example, 2400 gets the warning color and 1500 the
                // safe color.
                if (mfaInfo.getProgress() >= 2.2 * 1000) {
                    holder.tvCode.setTextColor(getResources().getColor(R.color.mfa_warning_color));
                } else {
                    holder.tvCode.setTextColor(getResources().getColor(R.color.mfa_safe_color));
                }
            }

            return convertView;
        }
    }

    /**
     * Caches a row's three views between getView calls.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvCode;
        MFALoadingView loadingView;
    }

    /**
     * Offers a single delete item in a bottom sheet. Choosing it (id 0) closes the sheet and asks
     * for confirmation, passing the raw list position on.
     */
    private void showDeleteMFADialog(int position) {
        List<BottomMenu> list = new ArrayList<>();
        list.add(new BottomMenu("删除", R.color.bottom_menu_red));
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, list);
        bottomSheetDialog.setOnItemClickListener((id) -> {
            bottomSheetDialog.dismiss();
            switch (id) {
                case 0:
                    //删除
                    showConfirmDeleteDialog(position);
                    break;
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Two choices: id 0 scans a QR code once camera permission is granted, and id 1 opens
     * InputMFAActivity with empty fields for manual entry.
     */
    private void showAddMFADialog() {
        List<BottomMenu> list = new ArrayList<>();
        list.add(new BottomMenu("扫码添加", R.color.bottom_menu_blue));
        list.add(new BottomMenu("手动输入", R.color.bottom_menu_blue));
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, list);
        bottomSheetDialog.setOnItemClickListener((id) -> {
            bottomSheetDialog.dismiss();
            switch (id) {
                case 0:
                    //扫码添加
                    permissionLayout.setVisibility(View.VISIBLE);
                    //权限获取
                    RxPermissions rxPermissions = new RxPermissions(this);
                    // The permission hint stays visible while the request is pending and is hidden
                    // as soon as an answer arrives, whether granted or denied.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(isGranted -> {
                                permissionLayout.setVisibility(View.GONE);
                                if (isGranted) {
                                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN_MFA);
                                } else {
                                    ToastUtil.show(this, "扫码添加账户需要使用您的相机权限");
                                }

                            });

                    break;
                case 1:
                    //手动输入
                    Intent intent = new Intent(this, InputMFAActivity.class);
                    startActivityForResult(intent, REQUEST_INPUT_MFA);
                    break;
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Shows the binding steps as fixed text in an alert dialog whose width is the screen width
     * less 30dp.
     */
    private void showBindFlow() {

        StringBuilder sb = new StringBuilder();
        sb.append("1.登录百度智能云控制台 > 用户名 > 安全信息").append("\n\n");
        sb.append("2.选择“虚拟MFA”，点击 绑定").append("\n\n");
        sb.append("3.在APP中选择“扫码添加”或“手动输入”").append("\n\n");
        sb.append("4.添加完成后，输入连续两组动态码，完成绑定").append("\n\n");
        sb.append("5.返回安全信息页面，设置登陆保护开启MFA验证");

        new AlertDialog.Builder()
                .setContext(this)
                .setTitle("MFA绑定流程")
                .setContent(sb.toString())
                .setContentTextAlign(2)
                .setWidth(ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30))
                .setBtnText("知道了")
                .build()
                .show();
    }

    /**
     * On confirmation, turns the position into a list index, removes that user name from the
     * stored map, saves the map and reloads. If the list no longer holds that index, it returns
     * without doing anything.
     */
    private void showConfirmDeleteDialog(int position) {
        new ConfirmDialog.Builder()
                .setContext(this)
                .setTitle("温馨提示")
                .setContent("删除MFA可能会导致无法登录已绑定账号，请先前往控制台确认已解绑MFA后再进行删除操作。")
                .setPositiveName("删除")
                .setPositiveBgRes(R.drawable.dialog_confirm_waring_bg)
                .setPositiveListener(v -> {
                    int pos = position - listView.getHeaderViewsCount();
                    if (mfaInfoes == null || mfaInfoes.size() <= pos) {
                        return;
                    }
                    MFAInfo mfaInfo = mfaInfoes.get(pos);
                    if (mfaInfo == null) {
                        return;
                    }
                    String userName = mfaInfo.getUserName();
                    Map<String, String> mfaCodes = SpUtil.getMap("mfaCodes");
                    // Nothing is saved or reloaded if the stored map no longer has the name.
                    // Otherwise the tick is cleared before initData starts a new one.
                    if (mfaCodes.containsKey(userName)) {
                        mfaCodes.remove(userName);
                        SpUtil.putMap("mfaCodes", mfaCodes);
                        handler.removeCallbacksAndMessages(null);
                        initData();
                    }
                })
                .build().show();
    }


}
