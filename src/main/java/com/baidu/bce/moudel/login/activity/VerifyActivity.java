/*
 * Runs a second identity check during login, by SMS code to the bound phone or by an MFA one-time
 * code, chosen from the comma-separated type passed in the intent. onCreate keeps the stored
 * device token in memory and blanks the stored copy; only verifySuccess writes it back, while back
 * logs the local session out. The button either asks the presenter to send an SMS, then runs a
 * 60-second cooldown, or opens a bottom dialog of current codes from locally stored MFA secrets;
 * picking one fills the code view. submit sends the lower-cased type and code to the presenter,
 * which answers through the IVerifyView callbacks.
 */
package com.baidu.bce.moudel.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.customview.VerifyCodeView;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.dialog.MfaListDialog;
import com.baidu.bce.moudel.login.presenter.VerifyPresenter;
import com.baidu.bce.moudel.login.view.IVerifyView;
import com.baidu.bce.moudel.main.entity.SendVerifyCodeRequest;
import com.baidu.bce.moudel.main.entity.VerifySubmitRequest;
import com.baidu.bce.moudel.mfa.MFAInfo;
import com.baidu.bce.moudel.mfa.totp.AuthenticationHelper;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.sapi2.utils.SapiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VerifyActivity extends MVPBaseActivity<IVerifyView, VerifyPresenter>
        implements IVerifyView, View.OnClickListener {
    /**
     * The extra holds one type or a comma-separated list; more than one entry shows the selection
     * panel first.
     */
    public static final String VERIFY_TYPE = "verify_type";
    public static final String VERIFY_TYPE_PHONE = "phone";
    public static final String VERIFY_TYPE_MFA = "totp";
    private TitleView titleView;
    private TextView tvType;
    private VerifyCodeView verifyCodeView;
    private Button btnSubmit;
    private LinearLayout llSelectType;
    private LinearLayout llPhone;
    private LinearLayout llMfa;
    /**
     * Stays empty until a type is known, and onClick ignores the button while it is empty.
     */
    private String verifyType = "";
    private String sendCodeMessage = "验证码已发送至您绑定的手机号";
    /**
     * Kept in memory while the stored copy is blanked, then restored only after a successful
     * check.
     */
    private String bceDeviceToken;
    /**
     * Counts down 60 s in 1 s steps; for example, millisUntilFinished 42,300 becomes 42 on the
     * button label. onFinish re-enables the button and restores its blue look.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            btnSubmit.setText(String.format("再次获取验证码（%d）", second));
        }

        @Override
        public void onFinish() {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.round_btn_blue_bg);
            btnSubmit.setText("获取验证码");
        }
    };

    /**
     * Reports a failed result ("0") with the login type read from the cookie, code type "1" for
     * phone and "2" otherwise, then logs the local session out before closing, so leaving here
     * does not keep a half-finished login.
     */
    private void back() {
        String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        String vCodeType = VERIFY_TYPE_PHONE.equalsIgnoreCase(verifyType) ? "1" : "2";
        Monitor.loginResult(loginType, "0",
                "PASSPORT".equalsIgnoreCase(loginType) ? SapiUtils.getLastLoginType() + "" : "1",
                "UC".equalsIgnoreCase(loginType) ? App.ucVerify : "", "1",
                vCodeType);
        PostLoginUtil.localLogOut();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verify);
        bceDeviceToken = SpUtil.getString("bce-device-token");
        // The stored token is blanked only when one exists; it is re-saved in verifySuccess.
        if (!TextUtils.isEmpty(bceDeviceToken)) {
            SpUtil.putString("bce-device-token", "");
        }
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        tvType = findViewById(R.id.tv_type);
        verifyCodeView = findViewById(R.id.verify_code);
        btnSubmit = findViewById(R.id.btn_submit);
        llSelectType = findViewById(R.id.ll_select_type);
        llPhone = findViewById(R.id.ll_phone);
        llMfa = findViewById(R.id.ll_mfa);

        titleView.setLeftIconClickListener(v -> back());

        String type = getIntent().getStringExtra(VERIFY_TYPE);
        if (!TextUtils.isEmpty(type)) {
            // For example, "phone,totp" splits into two entries and shows the chooser, while
            // "totp" goes straight to that type. Any single value other than phone is shown as MFA
            // by setVerifyType.
            if (type.split(",").length > 1) {
                titleView.setTitle("选择验证方式");
                llSelectType.setVisibility(View.VISIBLE);
            } else {
                titleView.setTitle("身份验证");
                llSelectType.setVisibility(View.GONE);
                verifyType = type;
                setVerifyType();
            }
        }

        llPhone.setOnClickListener(v -> {
            titleView.setTitle("身份验证");
            llSelectType.setVisibility(View.GONE);
            verifyType = VERIFY_TYPE_PHONE;
            setVerifyType();
        });
        llMfa.setOnClickListener(v -> {
            titleView.setTitle("身份验证");
            llSelectType.setVisibility(View.GONE);
            verifyType = VERIFY_TYPE_MFA;
            setVerifyType();
        });

        verifyCodeView.setCallBack(new VerifyCodeView.CallBack() {
            @Override
            public void afterTextChanged(String text) {
            }

            @Override
            public void onSubmit(String text) {
                submit();
            }
        });

        btnSubmit.setOnClickListener(this);
    }

    private void setVerifyType() {
        if (VERIFY_TYPE_PHONE.equalsIgnoreCase(verifyType)) {
            tvType.setText("输入验证码");
            btnSubmit.setText("获取验证码");
        } else {
            tvType.setText("MFA验证码");
            btnSubmit.setText("查看验证码");
        }
    }

    @Override
    protected VerifyPresenter createPresenter() {
        return new VerifyPresenter();
    }

    @Override
    public void onBackPressed() {
        back();
    }


    @Override
    public void onClick(View v) {
        // Ignores clicks before a type is chosen, because the button text and action depend on it.
        if (TextUtils.isEmpty(verifyType)) {
            return;
        }
        if (v.getId() == R.id.btn_submit) {
            if (verifyType.equalsIgnoreCase(VERIFY_TYPE_PHONE)) {
                // The button is disabled during the cooldown, so no second SMS is requested until
                // the timer ends or a send fails.
                if (btnSubmit.isEnabled()) {
                    SendVerifyCodeRequest request = new SendVerifyCodeRequest("phone");
                    mPresenter.sendMobileVerifyCode(request);
                }
            } else {
                showMfaList();
            }
        }
    }

    private void showMfaList() {
        // Reads a name-to-secret map from preferences; entries with an empty name or secret are
        // skipped and a null map gives an empty dialog.
        Map<String, String> secretKeyName = SpUtil.getMap("mfaCodes");
        List<MFAInfo> list = new ArrayList<>();
        if (secretKeyName != null) {
            Iterator<Map.Entry<String, String>> iterator = secretKeyName.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                String name = item.getKey();
                String secretKey = item.getValue();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(secretKey)) {
                    MFAInfo info = new MFAInfo(name, secretKey);
                    info.setProgress(AuthenticationHelper.getCurrentProgress() * 3000.0f);
                    try {
                        // If code generation throws, the entry is still listed, with no code set.
                        info.setCode(AuthenticationHelper.getCurrentCode(info.getSecretKey()));
                    } catch (AuthenticationHelper.OtpSourceException e) {
                        e.printStackTrace();
                    }
                    list.add(info);
                }
            }
        }
        MfaListDialog mfaListDialog = new MfaListDialog(this, list);
        // 弹出对话框是否能够通过点击周围取消
        boolean cancel = true;
        mfaListDialog.setCanceledOnTouchOutside(cancel);
        mfaListDialog.show();
        mfaListDialog.setOnItemClickListener(info -> {
            if (info != null) {
                verifyCodeView.setText(info.getCode());
            }
        });
        // Window attributes are set after show, making the dialog full width and anchored to the
        // bottom with a slide-in animation.
        Window window = mfaListDialog.getWindow();
        WindowManager.LayoutParams alp = window.getAttributes();
        alp.width = WindowManager.LayoutParams.MATCH_PARENT;
        alp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置对话框靠近底部显示
        alp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        alp.windowAnimations = R.style.bottom_in_style;
        window.setAttributes(alp);
    }


    private void submit() {
        if (!TextUtils.isEmpty(verifyCodeView.getText())) {
            // The type is sent lower-cased, so "PHONE" and "phone" give the same request; an empty
            // code only shows a toast.
            String type = verifyType.toLowerCase();
            String code = verifyCodeView.getText();
            VerifySubmitRequest request = new VerifySubmitRequest(type, code, "");
            mPresenter.submit(request);
        } else {
            ToastUtil.show(this, "请输入验证码");
        }
    }


    @Override
    public void verifyFailed() {
        ToastUtil.show(this, "验证失败,请重试");
        // The code is cleared so the user can type a fresh one straight away.
        verifyCodeView.clearText();
    }

    @Override
    public void verifySuccess() {
        String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        String vCodeType = VERIFY_TYPE_PHONE.equalsIgnoreCase(verifyType) ? "1" : "2";
        Monitor.loginResult(loginType, "1",
                "PASSPORT".equalsIgnoreCase(loginType) ? SapiUtils.getLastLoginType() + "" : "1",
                "UC".equalsIgnoreCase(loginType) ? App.ucVerify : "", "1",
                vCodeType);
        // Puts back the device token taken out in onCreate, then posts a sticky
        // BeginRequestDataEvent before closing.
        SpUtil.putString("bce-device-token", bceDeviceToken);
        EventBus.getDefault().postSticky(new Event.BeginRequestDataEvent());
        finish();
    }

    @Override
    public void sendMobileVerifyCodeFailed() {
        ToastUtil.show(this, "验证码发送失败，请重试");
        // The grey background is not reset here because it is only set after a successful send.
        btnSubmit.setEnabled(true);
        btnSubmit.setText("获取验证码");
    }

    @Override
    public void sendMobileVerifyCodeSuccess() {
        // Disables and greys the button, then starts the cooldown whose onFinish undoes both.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(R.drawable.mfa_round_btn_gray_bg);
        ToastUtil.show(this, sendCodeMessage);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
