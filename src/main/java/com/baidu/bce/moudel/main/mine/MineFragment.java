/*
 * Builds the account ("mine") tab: a header with the user's name and verification badge, a
 * real-name verification prompt bar, balance, pending-payment and coupon figures, and a fixed list
 * of nine menu rows. Views are inflated and wired once in onCreateView, which also registers the
 * fragment on EventBus. Data loading is gated by canRequestData: a sticky BeginRequestDataEvent
 * sets it and triggers requestData, onResume repeats requestData while it is set, and a
 * LogoutEvent clears it and resets the views to placeholders. MinePresenter reports back through
 * the IMineView callbacks (onGetMyAccount, onGetQualifyStatusInfo and so on), which update the
 * views and the verification flags. The click handlers read those flags to pick the next screen or
 * web page.
 */
package com.baidu.bce.moudel.main.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseFragment;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.feedback.FeedbackActivity;
import com.baidu.bce.moudel.financial.ui.ChargeActivity;
import com.baidu.bce.moudel.financial.ui.ConsumeCenterActivity;
import com.baidu.bce.moudel.financial.ui.FinancialInfoActivity;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.MineMenuItem;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.entity.QualifyStatusInfo;
import com.baidu.bce.moudel.servicecenter.activity.ServiceCenterActivity;
import com.baidu.bce.moudel.setting.SettingsActivity;
import com.baidu.bce.moudel.usercenter.ui.UserCenterActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.fsg.api.BaiduRIM;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends MVPBaseFragment<IMineView, MinePresenter>
        implements IMineView, View.OnClickListener {

    /**
     * Status and type values from the server. Being compile-time constants, they can be String
     * switch case labels, which match exact case, while onGetQualifyInfo compares the same values
     * with equalsIgnoreCase.
     */
    private static final String ENTERPRISE = "ENTERPRISE";
    private static final String PERSONAL = "PERSONAL";
    private static final String NONE = "NONE";
    private static final String SUBMIT = "SUBMIT";
    private static final String AUDIT = "AUDIT";
    private static final String PASS = "PASS";
    private static final String RETURN = "RETURN";
    private static final String WITHDRAW = "WITHDRAW";
    private View rootView;
    private LinearLayout llTop;

    private ImageView ivPortrait;
    private TextView tvUserName;
    private ImageView ivQualifyStatus;
    private TextView tvLogin;
    private ImageView ivEnter;

    private LinearLayout llQualify;
    private ImageView ivQualifyIcon;
    private TextView tvQualifyState;
    private TextView tvQualifyAction;

    private LinearLayout llBalance;
    private TextView tvBalance;

    private LinearLayout llNeedPay;
    private TextView tvNeedPay;

    private LinearLayout llCoupon;
    private TextView tvCoupon;

    private RecyclerView rvMenus;

    /**
     * Verification flags written by onGetQualifyInfo, which resets all four at the start of each
     * call before setting those that apply.
     */
    private boolean isAuditing = false;
    private boolean personPrimePass = false;
    private boolean personFailed = false;
    private boolean companyFailed = false;
    /**
     * Gates data loading: set by the sticky BeginRequestDataEvent and cleared on logout, so
     * onResume only refreshes after a start event and before a logout.
     */
    private boolean canRequestData = false;

    /**
     * The insertion order in initData fixes each row's adapter position. clickMenu, the divider
     * rule in convert and the spacing decoration in initView all rely on those positions.
     */
    private List<MineMenuItem> menus = new ArrayList<>();

    /**
     * True only after a RETURN status in resolveCompInfo or resolvePersonInfo. It picks the
     * failure page over the normal page for the verification action, and it is passed to
     * UserCenterActivity as the "isQualityFail" extra.
     */
    private boolean isQualityFail = false;

    /**
     * Binds each MineMenuItem to layout_mine_item: icon (when the view exists), title and
     * subtitle.
     */
    private BaseQuickAdapter<MineMenuItem, BaseViewHolder> menuAdapter =
            new BaseQuickAdapter<MineMenuItem, BaseViewHolder>(R.layout.layout_mine_item) {

                @Override
                protected void convert(BaseViewHolder helper, MineMenuItem item) {
                    ImageView ivTemp = helper.getView(R.id.icon);
                    if (null != ivTemp) {
                        ivTemp.setImageResource(item.getIconRes());
                    }
                    helper.setText(R.id.tv_title, item.getTitle());
                    helper.setText(R.id.tv_sub_title, item.getSubTitle());

                    // 分组末项不显示分割线
                    int position = helper.getAdapterPosition();
                    // Position 3 is the last billing row and 8 is the last row overall. Every
                    // other position sets the divider visible again, because a recycled view may
                    // still carry the hidden state from row 3 or 8.
                    switch (position) {
                        case 3:
                        case 8:
                            helper.setGone(R.id.divider_line, false);
                            break;
                        default:
                            helper.setVisible(R.id.divider_line, true);
                            break;
                    }
                }
            };

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    /**
     * Maps a row position from initData to its action. Rows 0–3, 5 and 6 hand their action to
     * ValidCallCell together with a LoginValidation, and only then open their screen. Rows 4, 7
     * and 8 open directly. An unknown position does nothing.
     */
    private void clickMenu(int position) {
        switch (position) {
            case 0:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                // Sub-users who are not sub-user admins get a toast saying the
                                // feature is unsupported for IAM users, and nothing opens. Rows
                                // 0–3 and 6 apply this check; row 5 does not.
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "快速充值");
                                startActivity(new Intent(getActivity(), ChargeActivity.class));
                            }
                        });
                break;
            case 1:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "费用中心");
                                startActivity(new Intent(getActivity(), ConsumeCenterActivity.class));
                            }
                        });
                break;
            case 2:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                DoubleList.postDoubleListInfo("order");
                                Monitor.event("消费", "订单管理");
                                showWebPage(Constant.ORDER_MANAGE);
                            }
                        });
                break;
            case 3:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "续费管理");
                                showWebPage(Constant.RENEWAL);
                            }
                        });
                break;
            case 4:
                // The service center, feedback and settings rows skip the login check, so they
                // open even when no one is logged in.
                Monitor.event("我的", "服务中心入口");
                startActivity(new Intent(getActivity(), ServiceCenterActivity.class));
                break;
            case 5:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                Monitor.event("我的", "智能助手");
                                DoubleList.postDoubleListInfo("message");
                                AppUtil.newShowWebPage(getActivity(), Constant.ROBOT_URL);
                            }
                        });
                break;
            case 6:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("工单", "提交工单");
                                DoubleList.postDoubleListInfo("message");
                                AppUtil.newShowWebPage(getActivity(), Constant.TICKET_LIST_URL);
                            }
                        });
                break;
            case 7:
                Monitor.event("我的", "意见反馈");
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case 8:
                Monitor.event("工具", "设置");
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the nine rows in the order clickMenu expects, from quick recharge at 0 to settings at
     * 8. Only the service center and ticket rows have subtitles. The list is then handed to the
     * adapter with setNewData, and the item click listener routes to clickMenu.
     */
    private void initData() {
        menus.add(new MineMenuItem(R.drawable.icon_recharge,
                "快速充值", ""));
        menus.add(new MineMenuItem(R.drawable.icon_consumption,
                "费用中心", ""));
        menus.add(new MineMenuItem(R.drawable.icon_order,
                "订单管理", ""));
        menus.add(new MineMenuItem(R.drawable.icon_manage_renew,
                "续费管理", ""));
        menus.add(new MineMenuItem(R.drawable.icon_customer_service,
                "服务中心", "7 X 24小时 专业客服"));
        menus.add(new MineMenuItem(R.drawable.icon_ai_helper,
                "智能助手", ""));
        menus.add(new MineMenuItem(R.drawable.icon_submit_ticket,
                "提交工单", "提供专业技术支持"));
        menus.add(new MineMenuItem(R.drawable.icon_suggestion_feedback,
                "意见反馈", ""));
        menus.add(new MineMenuItem(R.drawable.icon_setting,
                "设置", ""));

        menuAdapter.setNewData(menus);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickMenu(position);
        });
    }

    /**
     * Looks up every view from rootView, so rootView must already be inflated; onCreateView calls
     * this right after inflation.
     */
    private void initView() {
        llTop = rootView.findViewById(R.id.ll_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTop.getLayoutParams();
        // Pushes the header down by the status bar height plus 64dp in pixels. It changes the
        // existing LayoutParams object in place, which assumes llTop sits inside a RelativeLayout;
        // otherwise the cast throws.
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(getActivity()) +
                ScreenUtil.dp2px(64), 0, 0);
        ivPortrait = rootView.findViewById(R.id.iv_portrait);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        ivQualifyStatus = rootView.findViewById(R.id.iv_qualify_status);
        tvLogin = rootView.findViewById(R.id.tv_login);
        ivEnter = rootView.findViewById(R.id.iv_enter);

        llQualify = rootView.findViewById(R.id.ll_qualify);
        ivQualifyIcon = rootView.findViewById(R.id.iv_qualify_icon);
        tvQualifyState = rootView.findViewById(R.id.tv_qualify_state);
        tvQualifyAction = rootView.findViewById(R.id.tv_qualify_action);

        llBalance = rootView.findViewById(R.id.ll_balance);
        tvBalance = rootView.findViewById(R.id.tv_balance);

        llNeedPay = rootView.findViewById(R.id.ll_need_pay);
        tvNeedPay = rootView.findViewById(R.id.tv_need_pay);

        llCoupon = rootView.findViewById(R.id.ll_coupon);
        tvCoupon = rootView.findViewById(R.id.tv_coupon);

        rvMenus = rootView.findViewById(R.id.rv_menus);
        rvMenus.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 10dp of space above position 4, the service center row, which visually separates
        // the billing group (0–3) from the rest.
        rvMenus.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                switch (position) {
                    case 4:
                        outRect.top = ScreenUtil.dp2px(10);
                        break;
                    default:
                        break;
                }
            }
        });
        rvMenus.setAdapter(menuAdapter);

        // All five views share this fragment as listener; onClick tells them apart by view id.
        llTop.setOnClickListener(this);
        tvQualifyAction.setOnClickListener(this);
        llBalance.setOnClickListener(this);
        llNeedPay.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
    }

    /**
     * Starts face liveness recognition through the RIM SDK after asking for the camera permission.
     * The Disposable returned by subscribe is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void livenessRecognize(LivenessParam param) {
        RxPermissions requester = new RxPermissions(this);
        // The lambda receives one boolean for the CAMERA request. A denial only shows a toast
        // saying advanced verification needs the camera.
        requester.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                Monitor.event("实名认证", "提示条刷脸点击数");

                // String parameters passed to accessRimService. The name, ID number, account id
                // and token come from the LivenessParam that onGetLivenessParam received with code
                // 0.
                Map<String, String> params = new HashMap<>();
                params.put("method", "startLivenessRecognize");
                params.put("recogType", "certinfo");
                params.put("realName", param.getPersonName());
                params.put("idCardNo", param.getPersonNumber());
                params.put("exuid", param.getAccountId());
                params.put("showGuidePage", "0");
                params.put("imageFlag", "3");
                params.put("spParams", param.getToken());
                // The SDK calls back with a result code i and a map. A null map is ignored, an
                // empty "result" string shows a failure toast, and malformed JSON shows a
                // parse-error toast.
                BaiduRIM.getInstance().accessRimService(getActivity(), params, (i, map) -> {
                    if (null != map) {
                        String result = (String) map.get("result");
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String callbackKey = jsonObject.optString("callbackkey");
                                if (!TextUtils.isEmpty(callbackKey)) {
                                    // A non-zero code still reaches getLivenessStatus when a
                                    // callback key exists, so the server decides the final status.
                                    // An empty callback key ends silently with no toast and no
                                    // query.
                                    if (0 != i) {
                                        ToastUtil.show(getActivity(), "活体验证失败");
                                    }
                                    mPresenter.getLivenessStatus(callbackKey);
                                }
                            } catch (JSONException e) {
                                ToastUtil.show(getActivity(), "参数解析异常");
                            }
                        } else {
                            ToastUtil.show(getActivity(), "活体验证失败");
                        }
                    }
                });
            } else {
                ToastUtil.show(getActivity(), "高级实名认证需要使用相机权限");
            }
        });
    }

    /**
     * Opens the failure page when isQualityFail is set, otherwise the normal verification page.
     */
    private void processQualifyAction() {
        if (isQualityFail) {
            AppUtil.newShowWebPage(getActivity(), Constant.QUALITY_FAIL_URL);
        } else {
            AppUtil.newShowWebPage(getActivity(), Constant.QUALITY_URL);
        }
    }

    /**
     * Verification status is fetched only for main accounts. Balance, pending payments and coupon
     * count are fetched for every user, and each result comes back through its own onGet callback.
     */
    private void requestData() {
        if (!App.isSubUser) {
            mPresenter.getQualifyStatusInfo();
        }
        mPresenter.getMyAccount();
        mPresenter.getNeedPay();
        mPresenter.getCouponCount();
    }

    /**
     * Renders the enterprise verification state. The badge is hidden and the prompt bar shown
     * first, and isQualityFail is cleared, so each call starts from the same state.
     */
    private void resolveCompInfo(QualifyStatusInfo qualifyStatusInfo) {
        ivQualifyStatus.setVisibility(View.GONE);
        llQualify.setVisibility(View.VISIBLE);
        ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
        isQualityFail = false;
        switch (qualifyStatusInfo.getStatus()) {
            case AUDIT:
                tvQualifyState.setText(qualifyStatusInfo.isEnterprisePrimePassFlag()
                        ? "您的企业实名升级审核中" : "您的实名认证审核中");
                setCharacterUnderLine("查看详情");
                break;
            case PASS:
                // A passed enterprise without the senior flag is asked to upgrade. With the flag,
                // the bar is hidden and the company badge replaces it.
                if (!qualifyStatusInfo.isEnterpriseSeniorPassFlag()) {
                    tvQualifyState.setText("实名认证策略升级");
                    setCharacterUnderLine("请立即升级");
                } else {
                    llQualify.setVisibility(View.GONE);
                    ivQualifyStatus.setImageResource(R.drawable.company_qualify);
                    ivQualifyStatus.setVisibility(View.VISIBLE);
                }
                break;
            case RETURN:
                tvQualifyState.setText(qualifyStatusInfo.isEnterprisePrimePassFlag()
                        ? "您未通过企业实名认证升级" : "您未通过企业认证");
                setCharacterUnderLine("查看详情");
                // Makes the prompt action and the header click lead to the failure page.
                isQualityFail = true;
                break;
            // WITHDRAW with no prime pass asks the user to verify; with a prime pass it shows the
            // upgrade prompt.
            case WITHDRAW:
                tvQualifyState.setText(!qualifyStatusInfo.isEnterprisePrimePassFlag()
                        ? "您暂未完成实名认证" : "实名认证策略升级");
                setCharacterUnderLine(!qualifyStatusInfo.isEnterprisePrimePassFlag()
                        ? "请前往认证" : "请立即升级");
                break;
            // Any other status, such as NONE or SUBMIT, falls here. For enterprises the action
            // reads "查看详情" (view details), whereas resolvePersonInfo uses "请前往认证" (go verify).
            default:
                tvQualifyState.setText("您暂未完成实名认证");
                setCharacterUnderLine("查看详情");
                break;
        }
    }

    /**
     * Personal counterpart of resolveCompInfo, reading the personal prime and senior flags and
     * showing the personal badge once senior verification has passed.
     */
    private void resolvePersonInfo(QualifyStatusInfo qualifyStatusInfo) {
        ivQualifyStatus.setVisibility(View.GONE);
        ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
        llQualify.setVisibility(View.VISIBLE);
        isQualityFail = false;
        switch (qualifyStatusInfo.getStatus()) {
            case AUDIT:
                tvQualifyState.setText(qualifyStatusInfo.isPersonalPrimePassFlag()
                        ? "您的个人实名升级审核中" : "您的个人实名认证审核中");
                setCharacterUnderLine("查看详情");
                break;
            case PASS:
                if (!qualifyStatusInfo.isPersonalSeniorPassFlag()) {
                    tvQualifyState.setText("实名认证策略升级");
                    setCharacterUnderLine("请立即升级");
                } else {
                    llQualify.setVisibility(View.GONE);
                    ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                    ivQualifyStatus.setVisibility(View.VISIBLE);
                }
                break;
            case RETURN:
                tvQualifyState.setText(qualifyStatusInfo.isPersonalPrimePassFlag()
                        ? "您未通过个人实名认证升级" : "您未通过个人认证");
                setCharacterUnderLine("查看详情");
                isQualityFail = true;
                break;
            case WITHDRAW:
                tvQualifyState.setText(!qualifyStatusInfo.isPersonalPrimePassFlag()
                        ? "您暂未完成实名认证" : "实名认证策略升级");
                setCharacterUnderLine(!qualifyStatusInfo.isPersonalPrimePassFlag()
                        ? "请前往认证" : "请立即升级");
                break;
            default:
                tvQualifyState.setText("您暂未完成实名认证");
                setCharacterUnderLine("请前往认证");
                break;
        }
    }

    /**
     * Underlines the whole tip, from index 0 to its length, before placing it in the action view.
     * An empty tip produces an empty span and no visible underline.
     */
    private void setCharacterUnderLine(String actionTip){
        SpannableString content = new SpannableString(actionTip);
        content.setSpan(new UnderlineSpan(), 0, actionTip.length(), 0);
        tvQualifyAction.setText(content);
    }

    /**
     * Reads the display name from the console login cookie. If the cookie is empty, the header is
     * left as it was.
     */
    private void setUserName() {
        String name = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-display-name");
        if (!TextUtils.isEmpty(name)) {
            try {
                // URL-decodes the cookie value, so "a%20b" becomes "a b" and "+" becomes a space.
                // A name that decodes to empty shows the login prompt instead.
                name = URLDecoder.decode(name, "UTF-8");
                if (!TextUtils.isEmpty(name)) {
                    tvUserName.setText(name);
                    tvLogin.setVisibility(View.GONE);
                    ivEnter.setVisibility(View.VISIBLE);
                } else {
                    tvLogin.setVisibility(View.VISIBLE);
                    ivEnter.setVisibility(View.GONE);
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the Java platform, so this branch is not reached in
                // practice; it would show the raw value.
                tvUserName.setText(name);
                tvLogin.setVisibility(View.GONE);
                ivEnter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before this fragment registered
     * is still delivered at registration. It enables the onResume refresh and loads the name and
     * data immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBeginRequestDataEvent(Event.BeginRequestDataEvent requestDataEvent) {
        canRequestData = true;
        setUserName();
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the header, the verification action and the three summary rows
        // registered in initView.
        switch (v.getId()) {
            case R.id.ll_top:
                // A logged-out user is sent to login. A logged-in sub-user without admin rights
                // gets the IAM toast instead of the user center.
                if (!App.isLogin) {
                    Monitor.event("账户", "登录/注册");
                    AppUtil.toLogin(getActivity());
                } else {
                    if (App.isSubUser && !App.isSubUserAdmin) {
                        ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("isQualityFail", isQualityFail);
                    startActivity(intent);
                }
                break;
            case R.id.tv_qualify_action:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                // Chooses the same page processQualifyAction would, but only after
                                // the login validation step.
                                if (isQualityFail) {
                                    AppUtil.newShowWebPage(getActivity(), Constant.QUALITY_FAIL_URL);
                                } else {
                                    AppUtil.newShowWebPage(getActivity(), Constant.QUALITY_URL);
                                }
                            }
                        });
                break;
            case R.id.ll_balance:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                // The event records the amount currently shown, which may still be
                                // the "--" placeholder after a logout.
                                Monitor.event("消费", "余额", tvBalance.getText().toString());
                                Intent intent = new Intent(getActivity(), FinancialInfoActivity.class);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.ll_need_pay:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "待支付", tvNeedPay.getText().toString());
                                showWebPage(Constant.NEED_PAY);
                            }
                        });
                break;
            case R.id.ll_coupon:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(),"此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "代金券", tvCoupon.getText().toString());
                                showWebPage(Constant.COUPON);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so inflation, view setup, the menu data and
        // EventBus registration run only on the first call. Later calls return the same view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView();
            initData();
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no later event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onGetCouponCount(Coupon coupon) {
        String couponText;
        // Counts above 99 show the label "99+", e.g. 150 shows "99+" and 42 shows "42". The
        // coupon must not be null.
        if (coupon.getCount() > 99) {
            couponText = "99+";
        } else {
            couponText = String.valueOf(coupon.getCount());
        }
        tvCoupon.setText(couponText);
    }

    /**
     * Code 0 starts liveness recognition. Code 1 asks the user to complete primary verification
     * first, code 2 asks them to log in with a cloud account, and other codes are ignored. A null
     * param shows a toast that the verification info could not be fetched.
     */
    @Override
    public void onGetLivenessParam(LivenessParam param) {
        if (null != param) {
            switch (param.getCode()) {
                case 0:
                    livenessRecognize(param);
                    break;
                case 1:
                    ToastUtil.show(getActivity(), "请先完成初级实名认证");
                    break;
                case 2:
                    ToastUtil.show(getActivity(), "请使用百度智能云账号登录");
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(getActivity(), "获取用户认证信息异常");
        }
    }

    /**
     * Only a senior pass shows a success toast. A null status or a failed check produces no
     * message.
     */
    @Override
    public void onGetLivenessStatus(LivenessStatus status) {
        if (null != status) {
            if (status.isSeniorPassFlag()) {
                ToastUtil.show(getActivity(), "活体认证成功");
            }
        }
    }

    @Override
    public void onGetMyAccount(MyAccount myAccount) {
        // Shows the cash balance to two decimals using the default locale, so 12.5 displays as
        // "12.50".
        tvBalance.setText(String.format("%.2f", Double.valueOf(myAccount.getCashBalance())));
    }

    /**
     * Counts above 99 display as "99+": 100 shows "99+" and 99 shows "99".
     */
    @Override
    public void onGetNeedPay(int needPayCount) {
        String needPayText;
        if (needPayCount > 99) {
            needPayText = "99+";
        } else {
            needPayText = String.valueOf(needPayCount);
        }
        tvNeedPay.setText(needPayText);
    }

    /**
     * UNKNOWN opens the identity web page. PRIME starts face verification only when
     * personPrimePass was set by an earlier onGetQualifyInfo. Other statuses do nothing.
     * Comparisons ignore case.
     */
    @Override
    public void onGetPassInfo(PassInfo passInfo) {
        if ("UNKNOWN".equalsIgnoreCase(passInfo.getStatus())) {
            showWebPage(Constant.IDENTITY);
        } else if ("PRIME".equalsIgnoreCase(passInfo.getStatus())) {
            if (personPrimePass) {
                Monitor.event("实名认证", "提示条刷脸点击数");
                PassportSDK passportSDK = PassportSDK.getInstance();
                SapiAccountManager sapiAccountManager = SapiAccountManager.getInstance();
                RealNameDTO realNameDTO = new RealNameDTO();
                // The request carries the current login session under "bduss" and the
                // face-verification scene, and asks for no callback key.
                realNameDTO.bduss = sapiAccountManager.getSession("bduss");
                realNameDTO.scene = "face_verify"; // 人脸识别
                realNameDTO.needCbKey = false;
                passportSDK.loadAccountRealName(getActivity(),
                        new AccountRealNameCallback() {
                            @Override
                            public void onFinish(AccountRealNameResult result) {
                                // A successful senior verification refreshes the status through
                                // getQualifyStatusInfo; any other result shows a dialog asking the
                                // user to retry.
                                if (result.seniorRealNameSuc) {
                                    mPresenter.getQualifyStatusInfo();
                                } else {
                                    new AlertDialog.Builder().setContext(getActivity())
                                            .setContent("认证未完成，请重试").build().show();
                                }
                            }
                        }, realNameDTO);
            }
        }
    }

    /**
     * Renders the detailed verification record: a badge drawable in ivQualifyStatus plus an
     * optional prompt bar. It also sets personPrimePass for onGetPassInfo. A null record leaves
     * the views and flags unchanged.
     */
    @Override
    public void onGetQualifyInfo(QualifyInfo qualifyInfo) {
        if (null != qualifyInfo) {
            isAuditing = false;
            personPrimePass = false;
            personFailed = false;
            companyFailed = false;

            ivQualifyStatus.setVisibility(View.VISIBLE);
            // A null type skips both branches and falls to the unverified prompt at the end.
            if (null != qualifyInfo.getType() && PERSONAL.equalsIgnoreCase(qualifyInfo.getType())) {
                if (null != qualifyInfo.getPerson()) {
                    // A whitelisted person counts as verified whatever the status: personal badge,
                    // no prompt bar.
                    if (qualifyInfo.getPerson().getInWhiteList()) {
                        ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                        llQualify.setVisibility(View.GONE);
                    } else {
                        // PASS at SENIOR grade is fully verified. PASS at any other grade marks
                        // personPrimePass and prompts for face verification.
                        if (PASS.equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                            if ("SENIOR".equalsIgnoreCase(qualifyInfo.getPerson().getGradeStatus())) {
                                ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                llQualify.setVisibility(View.GONE);
                            } else {
                                personPrimePass = true;
                                ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                llQualify.setVisibility(View.VISIBLE);
                                ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                                tvQualifyState.setText("您已通过初级实名认证");
                                tvQualifyAction.setText("立即刷脸认证");
                                tvQualifyAction.setVisibility(View.VISIBLE);
                            }
                        } else if (AUDIT.equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                            // While under review, the action is cleared and hidden so the bar
                            // carries text only. The badge is personal for SENIOR or PRIME grade
                            // and no_qualify otherwise.
                            isAuditing = true;
                            llQualify.setVisibility(View.VISIBLE);
                            ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                            tvQualifyState.setText("您的个人认证正在审核中");
                            tvQualifyAction.setText("");
                            tvQualifyAction.setVisibility(View.GONE);
                            if ("SENIOR".equalsIgnoreCase(qualifyInfo.getPerson().getGradeStatus())) {
                                ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                            } else if ("PRIME".equalsIgnoreCase(qualifyInfo.getPerson().getGradeStatus())) {
                                ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                            } else {
                                ivQualifyStatus.setImageResource(R.drawable.no_qualify);
                            }
                        } else if (RETURN.equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                            // A rejected person gets the no_qualify badge and a "view details"
                            // action. Person statuses other than PASS, AUDIT and RETURN change
                            // nothing except making the badge visible.
                            ivQualifyStatus.setImageResource(R.drawable.no_qualify);
                            personFailed = true;
                            llQualify.setVisibility(View.VISIBLE);
                            ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                            tvQualifyState.setText("您的个人认证审核未通过");
                            tvQualifyAction.setText("查看详情");
                            tvQualifyAction.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (null != qualifyInfo.getType() && ENTERPRISE.equalsIgnoreCase(qualifyInfo.getType())) {
                // A null company leaves the views unchanged apart from the now-visible badge.
                if (null != qualifyInfo.getCompany()) {
                    if (PASS.equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                        ivQualifyStatus.setImageResource(R.drawable.company_qualify);
                        llQualify.setVisibility(View.GONE);
                    } else if (RETURN.equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                        // A rejected enterprise shows the failure bar. The badge then depends on
                        // whether the account holder passed personal verification.
                        companyFailed = true;
                        llQualify.setVisibility(View.VISIBLE);
                        ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                        tvQualifyState.setText("您的企业认证审核未通过");
                        tvQualifyAction.setText("查看详情");
                        tvQualifyAction.setVisibility(View.VISIBLE);
                        // With a personal pass, the badge is personal. A grade below SENIOR also
                        // sets personPrimePass, so onGetPassInfo can start face verification.
                        if (qualifyInfo.getCompany().getPersonalPass()) {
                            if (null != qualifyInfo.getCompany().getPerson()) {
                                if (qualifyInfo.getCompany().getPerson().getInWhiteList()) {
                                    ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                } else {
                                    if ("SENIOR".equalsIgnoreCase(qualifyInfo.getCompany()
                                            .getPerson().getGradeStatus())) {
                                        ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                    } else {
                                        personPrimePass = true;
                                        ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                    }
                                }
                            }
                        } else {
                            // Without a personal pass, the badge is no_qualify and the failure bar
                            // is set again with the same values.
                            ivQualifyStatus.setImageResource(R.drawable.no_qualify);
                            llQualify.setVisibility(View.VISIBLE);
                            ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                            tvQualifyState.setText("您的企业认证审核未通过");
                            tvQualifyAction.setText("查看详情");
                            tvQualifyAction.setVisibility(View.VISIBLE);
                        }
                    } else if (AUDIT.equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                        // An enterprise under review shows an action-less bar. The badge is chosen
                        // as in the RETURN branch, except that the whitelist flag is read from the
                        // company record.
                        isAuditing = true;
                        ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                        llQualify.setVisibility(View.VISIBLE);
                        tvQualifyState.setText("您的企业认证正在审核中");
                        tvQualifyAction.setText("");
                        tvQualifyAction.setVisibility(View.GONE);
                        if (qualifyInfo.getCompany().getPersonalPass()) {
                            if (null != qualifyInfo.getCompany().getPerson()) {
                                if (qualifyInfo.getCompany().getInWhiteList()) {
                                    ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                } else {
                                    if ("SENIOR".equalsIgnoreCase(qualifyInfo.getCompany()
                                            .getPerson().getGradeStatus())) {
                                        ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                    } else {
                                        personPrimePass = true;
                                        ivQualifyStatus.setImageResource(R.drawable.personal_qualify);
                                    }
                                }
                            }
                        } else {
                            ivQualifyStatus.setImageResource(R.drawable.no_qualify);
                        }
                    }
                }
            } else {
                // Neither PERSONAL nor ENTERPRISE: no_qualify badge and a prompt to finish
                // verification on the web, with the action hidden.
                ivQualifyStatus.setImageResource(R.drawable.no_qualify);
                llQualify.setVisibility(View.VISIBLE);
                ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
                tvQualifyState.setText("您暂未完成实名认证，请前往网页端完成");
                tvQualifyAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point for the status summary. A null result is ignored, and qualify types other than
     * PERSONAL and ENTERPRISE get a generic "go verify" prompt with the badge hidden.
     */
    @Override
    public void onGetQualifyStatusInfo(QualifyStatusInfo qualifyStatusInfo) {
        if (null == qualifyStatusInfo) {
            return;
        }
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (null == qualifyStatusInfo.getQualifyType()) {
            tvQualifyState.setText("您暂未完成实名认证");
            setCharacterUnderLine("请前往认证");
            llQualify.setVisibility(View.VISIBLE);
            ivQualifyIcon.setImageResource(R.drawable.icon_real_name);
            return;
        }
        switch (qualifyStatusInfo.getQualifyType()) {
            case PERSONAL:
                resolvePersonInfo(qualifyStatusInfo);
                break;
            case ENTERPRISE:
                resolveCompInfo(qualifyStatusInfo);
                break;
            default:
                llQualify.setVisibility(View.VISIBLE);
                ivQualifyStatus.setVisibility(View.GONE);
                tvQualifyState.setText("您暂未完成实名认证");
                setCharacterUnderLine("请前往认证");
                break;
        }
    }

    /**
     * Restores the logged-out header and "--" placeholders, hides verification views, and clears
     * canRequestData so onResume stops refreshing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogOut(Event.LogoutEvent event) {
        canRequestData = false;
        tvUserName.setText("Hi，您还未登录");
        ivQualifyStatus.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        ivEnter.setVisibility(View.GONE);
        llQualify.setVisibility(View.GONE);
        tvBalance.setText("--");
        tvNeedPay.setText("--");
        tvCoupon.setText("--");
    }

    /**
     * Refreshes all summary data each time the tab resumes, but only between a start event and a
     * logout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canRequestData) {
            requestData();
        }
    }

    /**
     * After a successful sync, only the verification summary is reloaded.
     */
    @Override
    public void onSyncPassSucceed() {
        mPresenter.getQualifyStatusInfo();
    }

    /**
     * Opens the in-app web screen with a white status bar and dark status bar icons. A null or
     * empty url is ignored.
     */
    void showWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
