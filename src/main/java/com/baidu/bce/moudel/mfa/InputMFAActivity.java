/*
 * Collects a user name and secret for a virtual MFA account and stores the pair in the "mfaCodes"
 * map from SpUtil, keyed by user name. When both values arrive as intent extras, the name is shown
 * read-only, the secret row is hidden and the extras are saved as given. Otherwise the user types
 * both values. Saving a name that already exists first asks for confirmation, then overwrites the
 * old entry. After saving, the activity returns RESULT_OK and finishes.
 */
package com.baidu.bce.moudel.mfa;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;

import java.util.Map;

/**
 * 输入MFA信息
 */
public class InputMFAActivity extends BaseActivity {

    /**
     * Intent extra keys a caller uses to prefill the account; both values must be non-empty for
     * the locked mode.
     */
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_SECRET = "USER_SECRET";
    private String userName;
    private String secret;
    private TitleView titleView;
    private EditText edName;
    private EditText edSecret;
    private Button btnAdd;
    private RelativeLayout rlSecret;
    //当用户名和密钥不为空时，不能再修改
    private boolean canEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_mfa);

        userName = getIntent().getStringExtra(USER_NAME);
        secret = getIntent().getStringExtra(USER_SECRET);

        initView();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        edName = (EditText) findViewById(R.id.ed_name);
        edSecret = (EditText) findViewById(R.id.ed_secret);
        btnAdd = (Button) findViewById(R.id.btn_add);

        titleView.setTitle("添加账号");
        titleView.setLeftIconClickListener(v-> finish());
        rlSecret = (RelativeLayout) findViewById(R.id.rl_secret);
        // If either extra is missing or empty, the name field stays editable and the secret row is
        // shown.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(secret)) {
            canEdit = false;
            edName.setText(userName);
            edName.setFocusable(false);
            edName.setFocusableInTouchMode(false);
            rlSecret.setVisibility(View.GONE);
        } else {
            canEdit = true;
            edName.setFocusable(true);
            edName.setFocusableInTouchMode(true);
            rlSecret.setVisibility(View.VISIBLE);
        }
        btnAdd.setOnClickListener(v -> {
            add();
        });

    }

    private void add() {

        // In locked mode the prefilled extras are saved unchanged and the fields are not read. In
        // edit mode an empty name or secret shows a toast and saves nothing.
        if (canEdit) {
            userName = edName.getText().toString();
            secret = edSecret.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                showMessage("请输入你的用户名");
                return;
            }

            if (TextUtils.isEmpty(secret)) {
                showMessage("请输入你的秘钥");
                return;
            }
        }


        Map<String, String> map = SpUtil.getMap("mfaCodes");
        // A name already in the map triggers an overwrite prompt. Only the positive button saves,
        // and it saves the map read here with the new pair put in.
        if (map.containsKey(userName)) {
            new ConfirmDialog.Builder()
                    .setContext(this)
                    .setTitle("提示")
                    .setContent("账户名" + " 「" + userName + "」"+"已存在，选择更新覆盖原账户")
                    .setContentTextAlign(2)
                    .setPositiveName("更新")
                    .setPositiveListener(v -> saveAndAFinish(map))
                    .build()
                    .show();
        } else {
            saveAndAFinish(map);
        }


    }


    /**
     * Writes the whole map back under "mfaCodes", logs a monitor event and returns RESULT_OK,
     * which makes MFAListActivity reload its accounts.
     */
    private void saveAndAFinish(Map<String, String> map) {
        map.put(userName, secret);
        SpUtil.putMap("mfaCodes", map);
        Monitor.event("工具", "MFA添加成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }


}
