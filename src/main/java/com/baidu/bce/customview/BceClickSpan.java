/*
 * A text span that, when tapped, opens CordovaWebActivity with its stored string as the url extra
 * plus status-bar styling extras, and paints its text in the blue text color with no underline.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.bce.R;
import com.baidu.bce.moudel.web.CordovaWebActivity;

public class BceClickSpan extends ClickableSpan {
    private String text;
    private Context context;

    public BceClickSpan(Context context, String str) {
        text = str;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, CordovaWebActivity.class);
        // Sends the resource id of the white color, not a resolved color value.
        intent.putExtra("status_bar_color", R.color.white);
        intent.putExtra("statusBarDarkFont", true);
        intent.putExtra("url", text);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去掉下划线
        ds.setColor(context.getResources().getColor(R.color.text_blue)); // 设置字体颜色
    }
}
