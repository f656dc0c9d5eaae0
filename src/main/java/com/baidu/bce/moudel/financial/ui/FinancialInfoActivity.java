/*
 * Shows the cash balance, debt, coupon count and low-balance alarm setting, and lets the user
 * switch the alarm or change its threshold. Each onResume triggers a pull-to-refresh that asks the
 * presenter for the account and the coupon count, answered through onGetMyAccount,
 * onGetCouponCount and onLoadComplete. Alarm changes go through modifyAccountAlarm. Both its
 * success and failure callbacks reload the account, so the switch, the threshold row and the
 * shared request follow the server.
 */
package com.baidu.bce.moudel.financial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.dialog.PromptDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.financial.entity.ModifyAccountAlarmRequest;
import com.baidu.bce.moudel.financial.presenter.FinancialInfoPresenter;
import com.baidu.bce.moudel.financial.view.IFinancialInfoView;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CommonUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.liaoinstan.springview.widget.SpringView;

public class FinancialInfoActivity extends MVPBaseActivity<IFinancialInfoView, FinancialInfoPresenter>
    implements IFinancialInfoView {

    private Button btnCharge;

    private RelativeLayout rlThreshold;

    private RelativeLayout rlTitleContainer;

    private SpringView springView;

    private Switch swNotify;

    private TitleView titleView;

    private TextView tvCash;

    private TextView tvCoupon;

    private TextView tvDebt;

    private TextView tvThreshold;

    /**
     * A single request is reused for turning the alarm off. onGetMyAccount keeps its alarm value in
     * step with the server, so turning the alarm off resends the last known threshold.
     */
    ModifyAccountAlarmRequest modifyAccountAlarmRequest = new ModifyAccountAlarmRequest();

    private void initView() {
        rlTitleContainer = (RelativeLayout) findViewById(R.id.rl_title_container);
        titleView = (TitleView) findViewById(R.id.title_view);
        springView = (SpringView) findViewById(R.id.spring_view);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvDebt = (TextView) findViewById(R.id.tv_debt);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        swNotify = (Switch) findViewById(R.id.sw_notify);
        tvThreshold = (TextView) findViewById(R.id.tv_threshold);
        rlThreshold = (RelativeLayout) findViewById(R.id.rl_threshold);
        btnCharge = (Button) findViewById(R.id.btn_charge);

        titleView.setTitle("资金账户", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title container grows by the status bar height because onCreate makes that bar
        // transparent and does not fit system windows.
        rlTitleContainer.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(44);

        RefreshHeader header = new RefreshHeader(getResources().getDrawable(R.drawable.console_top_gradient_bg),
            getResources().getColor(R.color.white), getResources().getColor(R.color.white));
        springView.setHeader(header);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Sends two independent requests, and onGetMyAccount and onGetCouponCount each
                // update their own views.
                mPresenter.getMyAccount();
                mPresenter.getCouponCount();
            }

            @Override
            public void onLoadmore() {

            }
        });

        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.showWebPage(FinancialInfoActivity.this, Constant.COUPON);
            }
        });

        // A click listener is used rather than a checked-change one, so the setChecked calls in
        // onGetMyAccount and in the dialog's cancel send no request.
        swNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already flipped when onClick runs. Checked means the user is
                // turning the alarm on, which needs a threshold first.
                if (swNotify.isChecked()) {
                    showModifyThresholdValueDialog();
                } else {
                    // Turning the alarm off hides the threshold row at once, without waiting for
                    // the reply.
                    modifyAccountAlarmRequest.setBalanceAlarm(false);
                    mPresenter.modifyAccountAlarm(modifyAccountAlarmRequest);
                    setThreshHoldValueShow(false);
                }
            }
        });

        tvThreshold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyThresholdValueDialog();
            }
        });

        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result; the refresh in onResume reloads the balance when this
                // screen comes back to the front.
                startActivity(new Intent(FinancialInfoActivity.this, ChargeActivity.class));
            }
        });
    }

    /**
     * The threshold row's visibility doubles as the record of whether the alarm is on, and the
     * cancel listener reads it back.
     */
    private void setThreshHoldValueShow(boolean isShow) {
        if (isShow) {
            rlThreshold.setVisibility(View.VISIBLE);
        } else {
            rlThreshold.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a numeric prompt prefilled with the threshold currently shown. It is used both when
     * switching the alarm on and when tapping the threshold.
     */
    private void showModifyThresholdValueDialog() {
        new PromptDialog.Builder()
            .setContext(FinancialInfoActivity.this)
            .setTitle("修改预警阈值")
            .setContent(tvThreshold.getText().toString())
            .setContentTextAlign(2)
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setPositiveListener((view, input) -> {
                // The input type limits entry to digits. Empty input, or a value beyond the long
                // range, makes parseLong throw: refused with a toast, the server state reloaded.
                long alarmValue;
                try {
                    alarmValue = Long.parseLong(input.trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(FinancialInfoActivity.this, "请输入正确的预警阈值");
                    mPresenter.getMyAccount();
                    return;
                }
                // A request of its own: an account reload answering before this one is sent would
                // otherwise put the old threshold back into the shared request.
                ModifyAccountAlarmRequest request = new ModifyAccountAlarmRequest();
                request.setBalanceAlarm(true);
                request.setAlarmValue(alarmValue);
                mPresenter.modifyAccountAlarm(request);
                // The screen is updated before the reply arrives. The success or failure callback
                // then reloads the account and corrects the screen if the server disagrees.
                tvThreshold.setText(String.valueOf(alarmValue));
                setThreshHoldValueShow(true);
            })
            // Cancel leaves the alarm as it is: off when the switch opened the dialog, on when the
            // shown threshold did.
            .setNegativeListener(view -> swNotify.setChecked(rlThreshold.getVisibility() == View.VISIBLE))
            .build()
            .show();
    }

    @Override
    protected FinancialInfoPresenter createPresenter() {
        return new FinancialInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financial_info);
        mImmersionBar.reset().transparentStatusBar().navigationBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(false).init();
        initView();
    }

    @Override
    public void onGetCouponCount(Coupon coupon) {
        if (coupon != null) {
            // Concatenation turns the count into text. A null coupon leaves the previous value on
            // screen.
            tvCoupon.setText("" + coupon.getCount());
        }
    }

    @Override
    public void onGetMyAccount(MyAccount myAccount) {
        if (myAccount != null) {
            // Stored in the shared request so that a later switch-off resends the server's current
            // threshold.
            modifyAccountAlarmRequest.setAlarmValue(myAccount.getAlarmValue());
            tvCash.setText(CommonUtil.double2String(myAccount.getCashBalance(), 2));
            tvDebt.setText(CommonUtil.double2String(myAccount.getDebt(), 2));
            tvThreshold.setText(String.valueOf(myAccount.getAlarmValue()));
            // The switch and the threshold row follow the same flag, which keeps the row's
            // visibility a true record of the alarm state for the cancel listener.
            swNotify.setChecked(myAccount.isBalanceAlarm());
            setThreshHoldValueShow(myAccount.isBalanceAlarm());
        }
    }

    @Override
    public void onLoadComplete() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onModifyAccountAlarmFailed(String error) {
        // Reloading restores the switch and threshold that the screen had already changed. The
        // server's error text is shown only when it is non-empty.
        mPresenter.getMyAccount();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(FinancialInfoActivity.this, error);
        }
    }

    @Override
    public void onModifyAccountAlarmSuccess() {
        mPresenter.getMyAccount();
        // The toast appears only after the alarm was turned on or its threshold changed. A
        // switch-off succeeds silently.
        if (swNotify.isChecked()) {
            ToastUtil.show(FinancialInfoActivity.this, "预警阈值修改成功");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so the refresh runs both on the first showing after onCreate and
        // on each return, such as from the charge screen.
        springView.post(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        });
    }
}
