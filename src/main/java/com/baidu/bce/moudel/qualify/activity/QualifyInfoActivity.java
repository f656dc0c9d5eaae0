/*
 * Shows the signed-in user's real-name verification state and lets them start face verification to
 * upgrade it. On each resume while logged in, after a liveness success, after a successful
 * passport real-name step and after a pass sync, the presenter is asked for qualification info.
 * onGetQualifyInfo then picks a layout by subject type and status, toggling the pending banner,
 * subject details, failure panel, action links and status row. Tapping the face action reads the
 * login-type cookie. UC logins go through getLivenessParam, the RIM liveness flow and a status
 * query by callback key. Passport logins go through getPassInfo and the SDK's real-name page.
 */
package com.baidu.bce.moudel.qualify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.qualify.presenter.QualifyInfoPresenter;
import com.baidu.bce.moudel.qualify.view.IQualifyInfoView;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.fsg.api.BaiduRIM;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the MVP view that the presenter calls back through the onGet methods and as the
 * click listener for the two action links; mPresenter comes from the base class through
 * createPresenter.
 */
public class QualifyInfoActivity extends MVPBaseActivity<IQualifyInfoView, QualifyInfoPresenter> implements IQualifyInfoView, View.OnClickListener {

    /**
     * Set to true by some branches of onGetQualifyInfo for unverified or failed states; nothing in
     * this class clears them, so once set they stay true for the activity's life.
     */
    private boolean personalFailed = false;
    private boolean companyFailed = false;

    /**
     * Pending banner: its icon and text are swapped between the warning look for an unverified
     * user and the pending look for an application under audit.
     */
    private RelativeLayout rlPending;
    private ImageView pendingIcon;
    private TextView tvPendingInfo;

    /**
     * Subject block, made visible only for an enterprise with status PASS, where it shows the
     * organisation name and licence number.
     */
    private LinearLayout llSubjectInfo;
    private TextView tvName;
    private TextView tvNum;

    /**
     * Failure panel, shown only for RETURN status; the reason line is built by getFailedReason.
     */
    private RelativeLayout rlFailedInfo;
    private TextView tvFailedInfo;
    private TextView tvFailedReason;

    /**
     * Action links: tvFaceAction starts face verification through qualifyFace, tvCompanyAction
     * shows a dialog that sends the user to the PC site.
     */
    private TextView tvFaceAction;
    private TextView tvCompanyAction;

    /**
     * Status row; every branch of onGetQualifyInfo that reaches a layout makes it visible, except
     * the ones where the person object is null.
     */
    private LinearLayout llStatus;
    private ImageView statusIcon;
    private TextView tvStatus;

    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view
        // and would return null for every field otherwise.
        setContentView(R.layout.activity_qualify_info);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        rlPending = findViewById(R.id.rl_pending);
        pendingIcon = findViewById(R.id.pending_icon);
        tvPendingInfo = findViewById(R.id.tv_pending_info);
        llSubjectInfo = findViewById(R.id.ll_subject_info);
        tvName = findViewById(R.id.tv_name);
        tvNum = findViewById(R.id.tv_num);
        rlFailedInfo = findViewById(R.id.rl_failed_info);
        tvFailedInfo = findViewById(R.id.tv_failed_info);
        tvFailedReason = findViewById(R.id.tv_failed_reason);
        tvFaceAction = findViewById(R.id.tv_face_action);
        tvCompanyAction = findViewById(R.id.tv_company_action);
        llStatus = findViewById(R.id.ll_status);
        statusIcon = findViewById(R.id.status_icon);
        tvStatus = findViewById(R.id.tv_status);

        titleView.setTitle("实名认证");
        titleView.setLeftIconClickListener(v -> finish());
        tvFaceAction.setOnClickListener(this);
        tvCompanyAction.setOnClickListener(this);
        // Runs after the lookups because it reads the link texts that the layout supplies.
        setTextViewFontStyle();
    }

    /**
     * Code 0 starts liveness recognition; codes 1 and 2 only show a toast, and any other code is
     * ignored. A null parameter gets an error toast.
     */
    @Override
    public void onGetLivenessParam(LivenessParam livenessParam) {
        if (livenessParam == null) {
            ToastUtil.show(this, "获取用户认证信息异常");
            return;
        }
        switch (livenessParam.getCode()) {
            case 0:
                livenessRecognize(livenessParam);
                break;
            case 1:
                ToastUtil.show(this, "请先完成初级实名认证");
                break;
            case 2:
                ToastUtil.show(this, "请使用百度智能云账号登录");
                break;
            default:
                break;
        }

    }

    // Requests the camera permission, then starts the RIM liveness recognition
    @SuppressLint("CheckResult")
    private void livenessRecognize(LivenessParam livenessParam) {
        // The permission request is tied to this activity. Its subscription is not kept, which is
        // what the CheckResult suppression covers.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                // Request for the RIM service: name, ID number and account id come from the
                // presenter's parameters and the token travels as spParams. The flag values are
                // passed as strings exactly as given.
                Map params = new HashMap();
                params.put("method", "startLivenessRecognize");
                params.put("recogType", "certinfo");
                params.put("realName", livenessParam.getPersonName());
                params.put("idCardNo", livenessParam.getPersonNumber());
                params.put("exuid", livenessParam.getAccountId());
                params.put("showGuidePage", "0");
                params.put("imageFlag", "3");
                String token = livenessParam.getToken();
                params.put("spParams", token);
                // A null result ends silently. Otherwise the "result" entry must be a JSON string
                // carrying "callbackkey". An empty entry gives a failure toast, malformed JSON
                // gives a parse toast, and a JSON object without the key does nothing.
                BaiduRIM.getInstance().accessRimService(this, params, (errorNumber, result) -> {
                    if (result == null) {
                        return;
                    }
                    String bufResult = (String) result.get("result");
                    if (!TextUtils.isEmpty(bufResult)) {
                        try {
                            JSONObject jsonObj = new JSONObject(bufResult);
                            String callBackKey = jsonObj.optString("callbackkey");
                            if (!TextUtils.isEmpty(callBackKey)) {
                                // The status query runs even when errorNumber is non-zero, after a
                                // failure toast. For example errorNumber 1 with callbackkey "k"
                                // shows the toast and then calls getLivenessStatus("k"), so the
                                // server reply decides the outcome.
                                if (errorNumber != 0) {
                                    ToastUtil.show(this, "活体验证失败");
                                }
                                mPresenter.getLivenessStatus(callBackKey);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show(this, "参数解析异常");
                        }
                    } else {
                        ToastUtil.show(this, "活体验证失败");
                    }
                });
            } else {
                ToastUtil.show(this, "高级实名认证需要使用相机权限");
            }
        });
    }

    /**
     * Only a non-null status with the senior pass flag set gives the success toast and reloads the
     * page; any other reply changes nothing.
     */
    @Override
    public void onGetLivenessStatus(LivenessStatus livenessStatus) {
        if (livenessStatus != null && livenessStatus.isSeniorPassFlag()) {
            ToastUtil.show(this, "活体认证成功");
            mPresenter.getQualifyInfo();
        }
    }

    /**
     * Status UNKNOWN opens the identity web page. PRIME opens the passport SDK's real-name flow
     * with the current bduss session and the face_verify scene. Any other status does nothing.
     * passInfo itself must not be null, while a null status just matches neither string.
     */
    @Override
    public void onGetPassInfo(PassInfo passInfo) {
        if ("UNKNOWN".equalsIgnoreCase(passInfo.getStatus())) {
            AppUtil.showWebPage(this, Constant.IDENTITY);
        } else if ("PRIME".equalsIgnoreCase(passInfo.getStatus())) {
            SapiAccountManager accountService = SapiAccountManager.getInstance();
            RealNameDTO realNameDTO = new RealNameDTO();
            realNameDTO.bduss = accountService.getSession("bduss");
            realNameDTO.scene = "face_verify";
            realNameDTO.needCbKey = false;
            PassportSDK.getInstance().loadAccountRealName(this, new AccountRealNameCallback() {

                @Override
                public void onFinish(AccountRealNameResult result) {
                    // A senior real-name success reloads qualification info so the layout reflects
                    // the upgrade; otherwise a dialog asks the user to retry.
                    if (result.seniorRealNameSuc) {
                        mPresenter.getQualifyInfo();
                    } else {
                        new AlertDialog.Builder()
                                .setContext(QualifyInfoActivity.this)
                                .setContent("认证未完成，请重试")
                                .build()
                                .show();
                    }
                }
            }, realNameDTO);
        }
    }

    /**
     * A decision tree. Type PERSONAL (any case) uses the person branch. ENTERPRISE uses the
     * company branch. Any other type, including null, uses the unverified layout. A null company
     * or person, or a status matched by none of the branches, returns without touching the views,
     * so the previous layout stays on screen.
     */
    @Override
    public void onGetQualifyInfo(QualifyInfo qualifyInfo) {
        if (qualifyInfo == null) {
            return;
        }
        // Example: type "personal" fails this test and goes to the person branch. Type null passes
        // it, and because "ENTERPRISE".equalsIgnoreCase(null) is false it lands in the unverified
        // layout.
        if (qualifyInfo.getType() == null || !"PERSONAL".equalsIgnoreCase(qualifyInfo.getType())) {
            if (!"ENTERPRISE".equalsIgnoreCase(qualifyInfo.getType())) {
                // Unverified layout: only the warning banner and status row stay visible, and the
                // status tells the user to finish on the web.
                rlPending.setVisibility(View.VISIBLE);
                pendingIcon.setImageResource(R.drawable.warning_icon);
                tvPendingInfo.setText("您还没有完成实名认证，多数云产品无法使用，请您尽早提交认证信息！");
                llSubjectInfo.setVisibility(View.GONE);
                rlFailedInfo.setVisibility(View.GONE);
                tvFaceAction.setVisibility(View.GONE);
                tvCompanyAction.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.personal_icon);
                tvStatus.setText("未认证，请前往网页端完成");
                personalFailed = true;
            } else {
                if (qualifyInfo.getCompany() == null) {
                    return;
                }
                // The whitelist is checked before the status, so a whitelisted company shows as
                // passed whatever its status. Boolean.TRUE.equals treats a null flag as false.
                if (Boolean.TRUE.equals(qualifyInfo.getCompany().getInWhiteList())) {
                    rlPending.setVisibility(View.GONE);
                    llSubjectInfo.setVisibility(View.GONE);
                    rlFailedInfo.setVisibility(View.GONE);
                    tvFaceAction.setVisibility(View.GONE);
                    tvCompanyAction.setVisibility(View.GONE);
                    llStatus.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.company_pass_icon);
                    tvStatus.setText("您已完成企业认证");
                } else if ("PASS".equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                    rlPending.setVisibility(View.GONE);
                    llSubjectInfo.setVisibility(View.VISIBLE);
                    tvName.setText("组织名称：" + qualifyInfo.getCompany().getName());
                    tvNum.setText("营业执照注册号：" + qualifyInfo.getCompany().getNumber());
                    rlFailedInfo.setVisibility(View.GONE);
                    tvFaceAction.setVisibility(View.GONE);
                    tvCompanyAction.setVisibility(View.GONE);
                    llStatus.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.company_pass_icon);
                    tvStatus.setText("您已完成企业认证");
                } else if ("RETURN".equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                    rlPending.setVisibility(View.GONE);
                    llSubjectInfo.setVisibility(View.GONE);
                    rlFailedInfo.setVisibility(View.VISIBLE);
                    tvFailedInfo.setText("抱歉，您提交的企业认证未通过。");
                    tvFailedReason.setText("原因：" + getFailedReason(qualifyInfo.getCompany().getReason()));
                    // If personal verification passed but the person object is null, only the
                    // failure panel is updated, and the links and status row keep their previous
                    // state.
                    if (Boolean.TRUE.equals(qualifyInfo.getCompany().getPersonalPass())) {
                        if (qualifyInfo.getCompany().getPerson() != null) {
                            if (Boolean.TRUE.equals(qualifyInfo.getCompany().getPerson().getInWhiteList())) {
                                tvFaceAction.setVisibility(View.GONE);
                                tvCompanyAction.setVisibility(View.GONE);
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证");
                            } else if ("SENIOR".equalsIgnoreCase(qualifyInfo.getCompany().getPerson().getGradeStatus())) {
                                tvFaceAction.setVisibility(View.GONE);
                                tvCompanyAction.setVisibility(View.GONE);
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证，若要发起企业认证请前往网页端完成");
                                companyFailed = true;
                            } else {
                                tvFaceAction.setVisibility(View.VISIBLE);
                                tvCompanyAction.setVisibility(View.GONE);
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证，若要发起企业认证请前往网页端完成");
                                companyFailed = true;
                            }
                        }
                    } else {
                        tvFaceAction.setVisibility(View.GONE);
                        tvCompanyAction.setVisibility(View.GONE);
                        llStatus.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.personal_icon);
                        tvStatus.setText("未认证，请前往网页端完成");
                        personalFailed = true;
                    }
                } else if ("AUDIT".equalsIgnoreCase(qualifyInfo.getCompany().getStatus())) {
                    rlPending.setVisibility(View.VISIBLE);
                    pendingIcon.setImageResource(R.drawable.pending_icon);
                    tvPendingInfo.setText("您已经提交了企业认证申请，审核团队正在快马加鞭处理中，请您耐心等待");
                    llSubjectInfo.setVisibility(View.GONE);
                    rlFailedInfo.setVisibility(View.GONE);
                    tvFaceAction.setVisibility(View.GONE);
                    tvCompanyAction.setVisibility(View.GONE);
                    if (Boolean.TRUE.equals(qualifyInfo.getCompany().getPersonalPass())) {
                        if (qualifyInfo.getCompany().getPerson() != null) {
                            if (Boolean.TRUE.equals(qualifyInfo.getCompany().getPerson().getInWhiteList())) {
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证");
                            } else if ("SENIOR".equalsIgnoreCase(qualifyInfo.getCompany().getPerson().getGradeStatus())) {
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证");
                            } else {
                                llStatus.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                                tvStatus.setText("您已完成个人认证");
                            }
                        }
                    } else {
                        llStatus.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.personal_icon);
                        tvStatus.setText("尚未完成认证");
                    }
                }
            }
        } else {
            // A personal type without a person object leaves the layout untouched.
            if (qualifyInfo.getPerson() == null) {
                return;
            }
            // Whitelisted people show as verified before their status is checked, as in the
            // enterprise branch.
            if (Boolean.TRUE.equals(qualifyInfo.getPerson().getInWhiteList())) {
                rlPending.setVisibility(View.GONE);
                llSubjectInfo.setVisibility(View.GONE);
                rlFailedInfo.setVisibility(View.GONE);
                tvFaceAction.setVisibility(View.GONE);
                tvCompanyAction.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.personal_pass_icon);
                tvStatus.setText("您已完成个人认证");
            } else if ("PASS".equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                if ("SENIOR".equalsIgnoreCase(qualifyInfo.getPerson().getGradeStatus())) {
                    rlPending.setVisibility(View.GONE);
                    llSubjectInfo.setVisibility(View.GONE);
                    rlFailedInfo.setVisibility(View.GONE);
                    tvFaceAction.setVisibility(View.GONE);
                    tvCompanyAction.setVisibility(View.GONE);
                    llStatus.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.personal_pass_icon);
                    tvStatus.setText("您已完成个人认证");
                } else {
                    rlPending.setVisibility(View.GONE);
                    llSubjectInfo.setVisibility(View.GONE);
                    rlFailedInfo.setVisibility(View.GONE);
                    tvFaceAction.setVisibility(View.VISIBLE);
                    tvCompanyAction.setVisibility(View.GONE);
                    llStatus.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.personal_pass_icon);
                    tvStatus.setText("您已完成个人认证");
                }
            } else if ("AUDIT".equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                rlPending.setVisibility(View.VISIBLE);
                pendingIcon.setImageResource(R.drawable.pending_icon);
                tvPendingInfo.setText("您已经提交了个人认证申请，审核团队正在快马加鞭处理中，请您耐心等待");
                llSubjectInfo.setVisibility(View.GONE);
                rlFailedInfo.setVisibility(View.GONE);
                tvFaceAction.setVisibility(View.GONE);
                tvCompanyAction.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.personal_icon);
                tvStatus.setText("尚未完成认证");
            } else if ("RETURN".equalsIgnoreCase(qualifyInfo.getPerson().getStatus())) {
                rlPending.setVisibility(View.GONE);
                llSubjectInfo.setVisibility(View.GONE);
                rlFailedInfo.setVisibility(View.VISIBLE);
                tvFailedInfo.setText("抱歉，您提交的个人认证未通过。");
                tvFailedReason.setText("原因：" + getFailedReason(qualifyInfo.getPerson().getReason()));
                tvFaceAction.setVisibility(View.GONE);
                tvCompanyAction.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.personal_icon);
                tvStatus.setText("尚未完成认证");
                personalFailed = true;
            }
        }
    }


    /**
     * Joins the non-empty reasons with "; \n". A null or empty list gives "". The separator is
     * decided by the index, so for ["a", "", "b"]: index 0 appends "a; \n", index 1 is skipped,
     * and index 2 appends "b" with no separator since 2 is the last index, giving "a; \nb".
     */
    public String getFailedReason(List<String> reason) {
        if (reason == null || reason.isEmpty()) {
            return "";
        }
        StringBuilder reasonBuilder = new StringBuilder();
        for (int i = 0; i < reason.size(); i++) {
            if (!TextUtils.isEmpty(reason.get(i))) {
                reasonBuilder.append(reason.get(i));
                if (i < reason.size() - 1) {
                    reasonBuilder.append("; \n");
                }
            }
        }
        return reasonBuilder.toString();
    }

    /**
     * A failed fetch only shows a toast; the current layout is left as it is.
     */
    @Override
    public void onGetQualifyInfoFailed() {
        ToastUtil.show(this, "获取实名认证信息失败");
    }

    /**
     * Dispatches by view id. The company action logs a monitor event and shows a non-cancelable
     * dialog saying submission is not supported on mobile; its only button logs the user out
     * through PostLoginUtil.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_face_action:
                qualifyFace();
                break;
            case R.id.tv_company_action:
                Monitor.event("实名认证", "信息页选择页企业认证");
                new AlertDialog.Builder()
                        .setContext(QualifyInfoActivity.this)
                        .setTitle("提示")
                        .setContent("暂不支持手机提交认证申请，请登录百度智能云PC端，进入控制台-用户中心进行实名认证")
                        .setCancelAble(false)
                        .setBtnText("确定")
                        .setBtnClickListener(btnV -> PostLoginUtil.logout())
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the click, then routes by the login-type cookie read from the console site. UC (any
     * case) asks for liveness parameters, PASSPORT asks for pass info, and a missing or other
     * value does nothing further.
     */
    private void qualifyFace() {
        Monitor.event("实名认证", "信息页刷脸点击数");
        String type = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        if ("UC".equalsIgnoreCase(type)) {
            mPresenter.getLivenessParam();
        } else if ("PASSPORT".equalsIgnoreCase(type)) {
            mPresenter.getPassInfo();
        }
    }

    @Override
    protected QualifyInfoPresenter createPresenter() {
        return new QualifyInfoPresenter();
    }

    /**
     * Reloading here, and only when logged in, refreshes the page after the user returns from the
     * web page, the RIM flow or the passport flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (App.isLogin) {
            mPresenter.getQualifyInfo();
        }
    }

    /**
     * A successful pass sync reloads qualification info so the layout matches the new state.
     */
    @Override
    public void onSyncPassSucceed() {
        mPresenter.getQualifyInfo();
    }

    /**
     * Applies AppUtil.setTextSpan to the last four characters of each non-empty link text; for a
     * text of length 10 the span covers indices 6 to 10.
     */
    private void setTextViewFontStyle() {
        CharSequence faceInfo = tvFaceAction.getText();
        CharSequence companyInfo = tvCompanyAction.getText();
        if (!TextUtils.isEmpty(faceInfo)) {
            AppUtil.setTextSpan(tvFaceAction, faceInfo.length() - 4, faceInfo.length());
        }
        if (!TextUtils.isEmpty(companyInfo)) {
            AppUtil.setTextSpan(tvCompanyAction, companyInfo.length() - 4, companyInfo.length());
        }
    }
}
