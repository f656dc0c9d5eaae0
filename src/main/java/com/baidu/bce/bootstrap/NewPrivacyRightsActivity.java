/*
 * Shows the first-launch consent dialog over an otherwise idle screen and decides whether the app
 * continues. Refusing once swaps in a second, shorter dialog. Refusing that one ends the process.
 * Agreeing in either dialog initializes the app, stores "first_start" as false, opens MainActivity
 * and closes this screen.
 */
package com.baidu.bce.bootstrap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.moudel.main.container.ui.MainActivity;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;

public class NewPrivacyRightsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_privacy_activity);
        // The dialog is opened straight from onCreate, so the screen behind it only serves as a
        // backdrop until the user chooses.
        showPrivacyRightDialog();
    }

    /**
     * 首次启动显示授权声明
     */
    private void showPrivacyRightDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(view);
        // Taps outside the dialog are ignored, so an explicit button press is needed to leave it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvTitle.setText("温馨提示");
        tvContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        tvContent.setText(Html.fromHtml("欢迎您使用百度智能云APP！<br/>在您使用时，需要连接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。我们非常重视您的隐私保护和个人信息保护。在您使用百度智能云APP服务前，请认真阅读<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a> " +
                "和 <a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none;color:#2299ff'>《百度智能云用户服务协议》</a>"
                + "全部条款，在您同意并接受全部条款后开始使用我们提供的服务。"));
        // ScrollingMovementMethod lets a long notice scroll inside the TextView.
        // HtmlUtil.setPrivacyHtmlClick then takes care of taps on the two policy links.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        HtmlUtil.setPrivacyHtmlClick(this, tvContent);
        tvCancel.setText("不同意并退出");
        tvConfirm.setText("同意");
        // The first refusal does not quit. It dismisses this dialog and shows the follow-up dialog
        // built by showAgainPrivacyRightDialog.
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            showAgainPrivacyRightDialog();
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // App initialization runs only after consent, and before the flag is written and
            // MainActivity starts.
            App.getApp().initApp();
            // SplashActivity reads a key of the same name to decide whether this screen is shown
            // again.
            SpUtil.putBoolean("first_start", false);
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return to the consent screen.
            finish();
        });
        dialog.show();
    }

    /**
     * 再次显示授权声明
     */
    private void showAgainPrivacyRightDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvTitle.setText("温馨提示");
        tvContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        tvContent.setText(Html.fromHtml("百度智能云APP非常注重您的隐私保护和个人信息保护，您的信息仅会被用于提供服务和改善体验。我们将全力保障您的信息安全。<br/>" +
                "请认真阅读<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a> " +
                "和 <a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none;color:#2299ff'>《百度智能云用户服务协议》</a>"
                + "全部条款，在您同意并接受全部条款后开始使用我们提供的服务。"));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        HtmlUtil.setPrivacyHtmlClick(this, tvContent);
        tvCancel.setText("仍然退出");
        tvConfirm.setText("同意");
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // A second refusal ends the whole process instead of just finishing the activity.
            System.exit(0);
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            App.getApp().initApp();
            SpUtil.putBoolean("first_start", false);
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
            finish();
        });
        dialog.show();
    }
}
