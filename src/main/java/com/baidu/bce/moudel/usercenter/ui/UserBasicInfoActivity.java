/*
 * Shows the signed-in account's display name, account ID, contact name, phone and email. The
 * display name is read at once from a login cookie, while two presenter requests fill the other
 * fields through onGetAccountDetail and onGetSecurityInfo. Tapping the ID copies it to the
 * clipboard once it has been filled in.
 */
package com.baidu.bce.moudel.usercenter.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.moudel.usercenter.entity.AccountInfo;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;
import com.baidu.bce.moudel.usercenter.presenter.UserBasicInfoPresenter;
import com.baidu.bce.moudel.usercenter.view.IUserBasicInfoView;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserBasicInfoActivity extends MVPBaseActivity<IUserBasicInfoView, UserBasicInfoPresenter>
        implements IUserBasicInfoView {

    private TitleView titleView;
    private TextView tvName;
    private TextView tvId;
    private TextView tvContact;
    private TextView tvPhone;
    private TextView tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_basic_info);
        initView();

        // Must run after initView so that tvName is bound before the cookie value is written to
        // it.
        setUserName();

        // The two requests are independent, and each callback fills only its own views, so the
        // replies may arrive in either order.
        mPresenter.getAccountDetail();

        mPresenter.getSecurityInfo();

        DoubleList.postDoubleListInfo("phonenum");
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        tvContact = findViewById(R.id.tv_contact);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);

        titleView.setTitle("基本信息");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is copied until onGetAccountDetail has set the ID; the text is trimmed
                // before it goes on the clipboard.
                if (!TextUtils.isEmpty(tvId.getText())) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", tvId.getText().toString().trim());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show(UserBasicInfoActivity.this, "复制成功！");
                }
            }
        });

    }

    /**
     * Reads the display-name cookie for the console domain and URL-decodes it as UTF-8; for
     * example, a%20b becomes "a b", and a plus sign also becomes a space. A missing or empty
     * cookie leaves tvName as the layout set it.
     */
    private void setUserName() {
        String domainAccount = CookieUtil.getCookie("https://console.bce.baidu.com/",
                "bce-login-display-name");
        if (!TextUtils.isEmpty(domainAccount)) {
            try {
                domainAccount = URLDecoder.decode(domainAccount, "UTF-8");
                if (!TextUtils.isEmpty(domainAccount)) {
                    tvName.setText(domainAccount);
                }

            } catch (UnsupportedEncodingException e) {
                // If the UTF-8 charset is rejected, the raw, still-encoded cookie text is shown
                // instead.
                tvName.setText(domainAccount);
            }
        }


    }

    @Override
    protected UserBasicInfoPresenter createPresenter() {
        return new UserBasicInfoPresenter();
    }

    @Override
    public void onGetAccountDetail(AccountInfo accountInfo) {
        // A null reply leaves the ID and contact views unchanged, which also keeps the tap-to-copy
        // action from copying anything.
        if (accountInfo != null) {
            tvId.setText(accountInfo.getAccountId());
            tvContact.setText(accountInfo.getName());
        }
    }

    @Override
    public void onGetSecurityInfo(SecurityInfo securityInfo) {
        if (securityInfo != null) {
            tvPhone.setText(securityInfo.getMobilePhone());
            tvEmail.setText(securityInfo.getEmail());
        }
    }
}
