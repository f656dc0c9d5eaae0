/*
 * Collects a new message receiver's name, optional note, phone and email, checks them in a fixed
 * order, and sends a CreateReceiverRequest to the presenter. The presenter answers through
 * onCreateReceiverSuccess or onCreateReceiverFailed. On success a dialog appears, and its button
 * returns the created MessageReceiver to the caller under MESSAGE_RECEIVER with RESULT_OK before
 * finishing. Leaving through the back icon finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.baidu.bce.moudel.usercenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.usercenter.entity.CreateReceiverRequest;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.presenter.EditMessageReceiverPresenter;
import com.baidu.bce.moudel.usercenter.view.IEditMessageReceiverView;
import com.baidu.bce.utils.common.CommonUtil;
import com.baidu.bce.utils.common.ToastUtil;

public class EditMessageReceiverActivity extends MVPBaseActivity<IEditMessageReceiverView, EditMessageReceiverPresenter>
        implements IEditMessageReceiverView {

    private TitleView titleView;
    private EditText edName;
    private EditText edComment;
    private EditText edPhone;
    private EditText edEmail;
    private Button btnAdd;
    /**
     * Intent extra key for the created receiver; MessageReceiverActivity reads the result with
     * this same constant, so both screens depend on it.
     */
    public static final String MESSAGE_RECEIVER = "MessageReceiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_message_receiver);
        // Runs after setContentView because findViewById can only find views once the layout is
        // inflated.
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        edName = findViewById(R.id.ed_name);
        edComment = findViewById(R.id.ed_comment);
        edPhone = findViewById(R.id.ed_phone);
        edEmail = findViewById(R.id.ed_email);
        btnAdd = findViewById(R.id.btn_add);
        titleView.setTitle("创建消息接收人");
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks stop at the first failure, so each tap shows only one toast; for example, an empty
     * name together with a bad phone reports only the name. The comment field is never checked and
     * may be sent as an empty string.
     */
    private void submit() {
        if (TextUtils.isEmpty(edName.getText())) {
            ToastUtil.show(this, "请填写用户名");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText())) {
            ToastUtil.show(this, "请填写手机号");
            return;
        }

        // Reached only when the phone is non-empty; the format rules live in CommonUtil.
        if (!CommonUtil.isLegalPhoneNum(edPhone.getText().toString())) {
            ToastUtil.show(this, "请填写合法的手机号");
            return;
        }

        if (TextUtils.isEmpty(edEmail.getText())) {
            ToastUtil.show(this, "请填写邮箱");
            return;
        }

        if (!CommonUtil.isLegalEmail(edEmail.getText().toString())) {
            ToastUtil.show(this, "请填写合法的邮箱");
            return;
        }

        // Arguments are passed in the order name, comment, phone, email.
        CreateReceiverRequest receiverRequest
                = new CreateReceiverRequest(edName.getText().toString(), edComment.getText().toString(),
                edPhone.getText().toString(), edEmail.getText().toString());

        // Nothing changes locally here; the outcome arrives later through one of the two callbacks
        // below.
        mPresenter.createReceiver(receiverRequest);

    }

    @Override
    protected EditMessageReceiverPresenter createPresenter() {
        return new EditMessageReceiverPresenter();
    }

    @Override
    public void onCreateReceiverSuccess(final MessageReceiver messageReceiver) {
        // A null receiver shows no dialog and no toast, and the screen stays open.
        if (messageReceiver != null) {
            new AlertDialog.Builder().setContext(this)
                    .setTitle("提示").setContent("您的消息接收人已创建成功，验证信息已发送到该用户的手机和邮箱，请提醒其及时接受邀请。")
                    .setBtnClickListener(button -> {
                        // Hand the new receiver back to the list screen
                        Intent intent = new Intent();
                        intent.putExtra(MESSAGE_RECEIVER, messageReceiver);
                        setResult(RESULT_OK, intent);
                        finish();
                    }).build().show();
        }

    }

    @Override
    public void onCreateReceiverFailed() {
        // Only a toast is shown; the typed fields are kept so the user can submit again.
        ToastUtil.show(this, "添加失败");
    }

}
