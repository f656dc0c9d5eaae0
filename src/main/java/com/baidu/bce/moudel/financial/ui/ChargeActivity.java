/*
 * A top-up screen with two tabs. The online tab asks the presenter to create an Alipay order, runs
 * the SDK payment on a worker thread and gets the result back through mHandler on the main thread.
 * The offline tab shows the user's exclusive remittance account, or opens an SMS-verification
 * dialog to obtain one. onCreate requests the account and the phone number at once, and the
 * presenter callbacks store them in fields that the get-account button and the dialog read later.
 * btnGetCode is shared by the dialog, the countdown timer and onSendCodeSuccess.
 */
package com.baidu.bce.moudel.financial.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.customview.VerifyCodeView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.financial.entity.AlipayOrderRequest;
import com.baidu.bce.moudel.financial.entity.AlipayOrderResponse;
import com.baidu.bce.moudel.financial.entity.ExclusiveAccountResponse;
import com.baidu.bce.moudel.financial.entity.FinanceAccountMobileResponse;
import com.baidu.bce.moudel.financial.entity.PayResult;
import com.baidu.bce.moudel.financial.entity.PayTypeItem;
import com.baidu.bce.moudel.financial.presenter.ChargePresenter;
import com.baidu.bce.moudel.financial.view.IChargeView;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IChargeView so the presenter can report the outcome of each request through the on…
 * callbacks below.
 */
public class ChargeActivity extends MVPBaseActivity<IChargeView, ChargePresenter> implements IChargeView {

    /**
     * What codes for the two kinds of message the payment thread posts to mHandler; the values
     * only need to differ from each other.
     */
    private static final int SDK_PAY_FLAG = 291;
    private static final int SDK_PAY_ILLEGAL_ARGUMENTS = 292;

    /**
     * Intent extra key; when true, the screen opens on the offline remittance tab instead of the
     * online one.
     */
    public final static String EXCLUSIVE_ACCOUNT_SELECTED = "exclusiveAccountSelected";

    private TitleView titleView;
    private EditText edCash;
    private RecyclerView rvPayType;
    private Button btnPay;

    /**
     * Index of the chosen row in the pay-type list. It starts at 0, matching the single Alipay row
     * that is created already selected, and the pay button acts only when it is 0.
     */
    private int selectPosition = 0;

    private TabLayout tabLayout;
    private LinearLayout onlineContainer;
    private NestedScrollView offlineContainer;

    private Button btnGetAccount;
    private LinearLayout llAccountInfo;
    private TextView tvNum;

    private Button btnGetCode;
    /**
     * Set by onGetFinanceAccountMobile; while it is null, the dialog hides its phone-number line.
     */
    private FinanceAccountMobileResponse financeAccountMobile;
    /**
     * Set by onGetExclusiveAccountSuccess; while it is null, the get-account button re-requests it
     * instead of going on.
     */
    private ExclusiveAccountResponse exclusiveAccountResponse;

    private boolean exclusiveAccountSelected;

    /**
     * A 60-second countdown with one tick per second for the resend button. onSendCodeSuccess
     * starts it, and the dialog's close icon cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,500 ms remaining displays as 59.
            int second = (int) (millisUntilFinished / 1000);
            if(btnGetCode != null){
                btnGetCode.setText(String.format("再次获取验证码（%d）", second));
            }
        }

        @Override
        public void onFinish() {
            // Undoes the disabled, grey state that onSendCodeSuccess put on the button.
            if(btnGetCode != null){
                btnGetCode.setEnabled(true);
                btnGetCode.setBackgroundResource(R.drawable.round_btn_blue_bg);
                btnGetCode.setText("获取验证码");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Read before initView so the tab can be switched as soon as the tabs exist.
        exclusiveAccountSelected = getIntent().getBooleanExtra(EXCLUSIVE_ACCOUNT_SELECTED, false);
        initView();
        if(exclusiveAccountSelected){
            // Selecting tab 1 fires the listener added in initView, which swaps the containers'
            // visibility, so this must run after initView.
            tabLayout.getTabAt(1).select();
        }

        // Both answers arrive later, in onGetExclusiveAccountSuccess and
        // onGetFinanceAccountMobile.
        mPresenter.getExclusiveAccount();
        mPresenter.getFinanceAccountMobile();
    }

    /**
     * 使用支付宝的支付方式
     */

    private void aliPay(String cash){
        // The user id is taken from a login cookie with its quote characters stripped; an empty
        // result is treated as an expired login.
        String encodeUid = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-user-info");
        String uid = encodeUid.replace("\"", "");
        if(TextUtils.isEmpty(uid)){
            ToastUtil.show(this, "登录信息过期，请重新登录");
            // Closing the screen and clearing App.isLogin end the flow before any order request is
            // built.
            finish();
            App.isLogin = false;
            return;
        }
        // The amount is passed as the text the user typed, already checked by isValidAmount in the
        // pay button handler.
        AlipayOrderRequest request = new AlipayOrderRequest(cash, "ALIPAY", uid, "APP");
        mPresenter.createAlipayOrder(request);
        //上报
        Monitor.event("消费", "充值金额", cash);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        edCash= (EditText)findViewById(R.id.ed_cash);
        rvPayType = (RecyclerView)findViewById(R.id.rv_pay_type);
        btnPay = (Button)findViewById(R.id.btn_pay);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        onlineContainer =(LinearLayout)findViewById(R.id.online_container);
        offlineContainer = (NestedScrollView)findViewById(R.id.offline_container);
        btnGetAccount = (Button)findViewById(R.id.btn_get_account);
        llAccountInfo = (LinearLayout)findViewById(R.id.ll_account_info);
        tvNum = (TextView)findViewById(R.id.tv_num);

        titleView.setTitle("充值");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab 0 is online charging and tab 1 is offline remittance; the listener shows the online
        // container for position 0 and the offline one for any other position.
        tabLayout.addTab(tabLayout.newTab().setText("线上充值"));
        tabLayout.addTab(tabLayout.newTab().setText("线下汇款"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0){
                    onlineContainer.setVisibility(View.VISIBLE);
                    offlineContainer.setVisibility(View.GONE);
                }else{
                    onlineContainer.setVisibility(View.GONE);
                    offlineContainer.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        rvPayType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The only pay type. It is created selected so that its radio state agrees with
        // selectPosition's starting value of 0.
        final PayTypeItem item1 = new PayTypeItem("支付宝", "支付宝安全支付", R.drawable.alipay, true);
        final List<PayTypeItem> items = new ArrayList<>();
        items.add(item1);

        BaseQuickAdapter adapter = new BaseQuickAdapter<PayTypeItem, BaseViewHolder>(R.layout.layout_pay_type,  items) {
            @Override
            protected void convert(BaseViewHolder helper, PayTypeItem item) {
                // The radio icon follows each item's selected flag, so the click handler only has
                // to change flags and redraw the list.
                helper.setImageResource(R.id.iv_pay_type, item.getDrawableRes());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_des, item.getDes());
                if(item.isSelected()){
                    helper.setImageResource(R.id.img_status, R.drawable.icon_radio_selected);
                }else{
                    helper.setImageResource(R.id.img_status, R.drawable.icon_radio_unselected);
                }
            }
        };
        rvPayType.setAdapter(adapter);

        // Single selection: all items are cleared, one is marked, and the list is redrawn. Tapping
        // the item that is already selected changes nothing. An item listener: the row registers
        // no child view, so an item-child listener never fired.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Ignores a position outside the adapter's current items before items.get is reached.
            if (position < adapter1.getItemCount()) {
                if(position != selectPosition){
                    for(PayTypeItem item2 : items){
                        item2.setSelected(false);
                    }
                    items.get(position).setSelected(true);
                    adapter1.notifyDataSetChanged();
                    ChargeActivity.this.selectPosition = position;
                }
            }
        });

        // Payment starts only for selectPosition 0, the Alipay row; any other position does
        // nothing.
        btnPay.setOnClickListener(v -> {
            String cash = edCash.getText().toString();
            // The amount must be non-empty and above zero. For example, "0" is refused with a
            // toast.
            // A decimal amount (e.g. "10.5") is a valid charge; an unreadable one, or finer than
            // a fen, is refused.
            if(TextUtils.isEmpty(cash) || !isValidAmount(cash)){
                ToastUtil.show(ChargeActivity.this, "请输入正确的金额");
            }else{
                if(selectPosition == 0){
                    ChargeActivity.this.aliPay(cash);
                }
            }
        });

        btnGetAccount.setOnClickListener(v -> {
            // The account answer may not have arrived yet (or failed): ask again instead of failing.
            if(exclusiveAccountResponse == null){
                ToastUtil.show(ChargeActivity.this, "正在获取账号信息，请稍后重试");
                mPresenter.getExclusiveAccount();
                return;
            }
            // Users who do not qualify only see the notice and never reach the verification
            // dialog; confirming goes back, as the notice says.
            if(!exclusiveAccountResponse.isQualified()){
                new AlertDialog.Builder()
                    .setContext(ChargeActivity.this)
                    .setTitle("提示")
                    .setContent("您尚未通过实名认证，请先完成实名认证后再获取专属汇款账号。用户点击确认返回到“我的”页面。")
                    .setBtnText("确认")
                    .setBtnClickListener(v1 -> finish())
                    .build()
                    .show();
                return;
            }
            // A new dialog is built on every tap, and btnGetCode is repointed at its button so
            // that the timer and onSendCodeSuccess update the dialog currently shown.
            final Dialog dialog = new Dialog(ChargeActivity.this, R.style.dialog);
            View dialogView = LayoutInflater.from(ChargeActivity.this).inflate(R.layout.verify_code, null);
            dialog.setContentView(dialogView);

            final ImageView ivClose = (ImageView)dialogView.findViewById(R.id.iv_close);
            final TextView tvInfo = (TextView)dialogView.findViewById(R.id.tv_info);
            final VerifyCodeView verifyCodeView = (VerifyCodeView) dialogView.findViewById(R.id.verify_code);
            btnGetCode =  (Button)dialogView.findViewById(R.id.btn_get_code);

            // The phone number appears only if its answer has already arrived.
            if(financeAccountMobile!= null){
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("验证手机号："+financeAccountMobile.getMobile());
            }else{
                tvInfo.setVisibility(View.GONE);
            }

            ivClose.setOnClickListener(v1 -> {
                // Cancelling here stops the countdown from rewriting this dialog's button after it
                // is closed.
                countDownTimer.cancel();
                dialog.dismiss();
            });

            btnGetCode.setOnClickListener(v2 -> {
                // Asks for an SMS code; success comes back through onSendCodeSuccess, which
                // disables this button and starts the countdown.
                mPresenter.authFinanceAccountCode();
            });

            verifyCodeView.setCallBack(new VerifyCodeView.CallBack() {
                @Override
                public void afterTextChanged(String content) {
                }

                @Override
                public void onSubmit(String content) {
                    // The dialog closes before the code is checked. On success,
                    // onApplyFinanceAccountCodeSuccess reloads the account so that the new number
                    // replaces the button.
                    dialog.dismiss();
                    mPresenter.applyFinanceAccountCode(content);
                }
            });

            dialog.show();

            // The attributes are applied after show(), turning the dialog into a full-width sheet
            // anchored at the bottom with the bottom_in_style animation.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.windowAnimations = R.style.bottom_in_style;
            dialogWindow.setAttributes(lp);
        });

        tvNum.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the trimmed account number as plain text, so the user can paste it into a
            // bank transfer.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", tvNum.getText().toString().trim()));
            ToastUtil.show(ChargeActivity.this, "复制成功！");
        });
    }

    /** Whether the text is an amount in yuan above zero with at most two decimals. */
    private static boolean isValidAmount(String cash) {
        try {
            // BigDecimal parsing decides both the sign and the decimal places. "10.5" (scale 1)
            // passes; "10.555" (scale 3), "0.00" (sign 0) and "-3" are refused; "1e2" parses as
            // 100 with scale -2 and passes. Surrounding spaces are ignored.
            BigDecimal amount = new BigDecimal(cash.trim());
            return amount.signum() > 0 && amount.scale() <= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onGetExclusiveAccountSuccess(ExclusiveAccountResponse response) {
        // A null answer keeps the previous state, so a still-null field makes the get-account
        // button ask again.
        if(response != null){
            exclusiveAccountResponse = response;
            // An empty account id means none exists yet, so the button to obtain one is shown;
            // otherwise the number is shown and can be copied by tapping it.
            if(TextUtils.isEmpty(response.getExclusiveAccountId())){
                btnGetAccount.setVisibility(View.VISIBLE);
                llAccountInfo.setVisibility(View.GONE);
            }else{
                btnGetAccount.setVisibility(View.GONE);
                llAccountInfo.setVisibility(View.VISIBLE);
                tvNum.setText(response.getExclusiveAccountId());
            }
        }
    }

    @Override
    public void onGetFinanceAccountMobile(FinanceAccountMobileResponse response) {
        // A null answer keeps any phone number received earlier.
        if(response != null){
            financeAccountMobile = response;
        }
    }

    /**
     * Called after the verification code is accepted; the reload goes through
     * onGetExclusiveAccountSuccess, which hides the button once an account id is present.
     */
    @Override
    public void onApplyFinanceAccountCodeSuccess() {
        //刷新账号
        mPresenter.getExclusiveAccount();
    }

    @Override
    public void onSendCodeSuccess() {
        // If no dialog has been opened yet, there is no button to update and nothing happens, not
        // even the toast.
        if(btnGetCode != null){
            btnGetCode.setEnabled(false);
            btnGetCode.setBackgroundResource(R.drawable.mfa_round_btn_gray_bg);
            ToastUtil.show(this, "发送成功，请注意查收！");
            countDownTimer.start();
        }
    }

    @Override
    public void onCreateAliPayOrderSuccess(AlipayOrderResponse response) {
        if(response != null){
            // payV2 blocks until the payment finishes, so it runs on a new thread. Each outcome is
            // wrapped in a Message and posted to mHandler, which handles it on the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ChargeActivity.this);
                    Message msg = Message.obtain();

                    String orderInfo = response.getRequestContent();
                    if(!TextUtils.isEmpty(orderInfo)){
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                    }else{
                        // An empty order string is reported as an error text instead of being
                        // passed to the SDK.
                        msg.what = SDK_PAY_ILLEGAL_ARGUMENTS;
                        msg.obj = "支付参数异常，请检查网络环境";
                    }
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created with the no-argument constructor as an instance field, so it is bound to the main
     * thread's looper and can touch views and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // PayResult reads the status out of the SDK's result map. Any status other
                    // than the success code only shows a failure toast and leaves the screen open
                    // for another try.
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(ChargeActivity.this, "充值成功");
                        // RESULT_OK lets the screen that started this one know the charge went
                        // through before this one closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(ChargeActivity.this, "充值失败");
                    }
                    break;
                }
                case SDK_PAY_ILLEGAL_ARGUMENTS:
                    // The obj of this message is the error text set on the payment thread.
                    String errorMsg = (String) msg.obj;
                    ToastUtil.show(ChargeActivity.this, errorMsg);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops result messages still queued, so they are not handled after the activity has been
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public ChargePresenter createPresenter() {
        // Supplies a new ChargePresenter each time the MVP base class asks for one.
        return new ChargePresenter();
    }
}
