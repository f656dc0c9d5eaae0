/*
 * Menu screen of the user center: four rows each open another screen or web page through a single
 * onClick switch on the view ID. The launching intent's QUALIFY_INFO flag picks which
 * qualification page opens, and closing the account is refused for IAM sub-users without admin
 * rights.
 */
package com.baidu.bce.moudel.usercenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.ToastUtil;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private RelativeLayout rlBasic;
    private RelativeLayout rlLogOff;
    private RelativeLayout rlQualifyInfo;
    /**
     * Read once from the launching intent in onCreate; it is false when the extra is absent.
     */
    private  boolean isQualityFail = false;

    private void initView() {
        titleView = findViewById(R.id.title_view);
        rlBasic = findViewById(R.id.rl_basic);
        rlReceiver = findViewById(R.id.rl_receiver);
        rlLogOff = findViewById(R.id.rl_log_off);
        rlQualifyInfo = findViewById(R.id.rl_qualify);
        titleView.setTitle("个人中心");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity itself handles all four rows, so a new row needs both a listener here and a
        // case in onClick.
        rlBasic.setOnClickListener(this);
        rlReceiver.setOnClickListener(this);
        rlLogOff.setOnClickListener(this);
        rlQualifyInfo.setOnClickListener(this);

    }

    /**
     * Intent extra key the launching screen sets to flag a failed qualification.
     */
    public static final String QUALIFY_INFO = "isQualityFail";
    private RelativeLayout rlReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        // Read before initView; the value is only used later, when the qualification row is
        // tapped.
        isQualityFail = getIntent().getBooleanExtra(QUALIFY_INFO, false);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_basic:
                startActivity(new Intent(this, UserBasicInfoActivity.class));
                break;
            case R.id.rl_receiver:
                startActivity(new Intent(this, MessageReceiverActivity.class));
                break;
            case R.id.rl_log_off:
                // IAM sub-users without admin rights cannot close the account
                if (App.isSubUser && !App.isSubUserAdmin) {
                    ToastUtil.show(UserCenterActivity.this, "此功能不支持IAM用户使用");
                    // This break leaves the whole switch, so the log-off web page is not opened.
                    break;
                }
                AppUtil.showWebPage(UserCenterActivity.this, Constant.ACCOUNT_LOG_OFF);
                break;
            case R.id.rl_qualify:
                // Picks between two qualification pages using the flag read in onCreate.
                if(isQualityFail){
                    AppUtil.newShowWebPage(this,Constant.QUALITY_FAIL_URL);
                }else {
                    AppUtil.newShowWebPage(this,Constant.QUALITY_URL);
                }
                break;
            default:
                break;
        }
    }
}
