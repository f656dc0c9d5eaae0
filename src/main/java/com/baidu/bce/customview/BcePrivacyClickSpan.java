/*
 * Builds the link text of the consent dialogs. A click starts PrivacyWebActivity with the URL and
 * asks for a white status bar with dark text. The span draws its text blue with no underline.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.bce.R;
import com.baidu.bce.web.PrivacyWebActivity;

/**
 * Link span of the consent dialogs: opens its URL in PrivacyWebActivity, the plain web page that
 * runs before consent (no plug-ins, no SDKs).
 */
public class BcePrivacyClickSpan extends ClickableSpan {
    private final String url;
    private final Context context;

    public BcePrivacyClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        // Passes the colour resource id itself, not a resolved colour value.
        intent.putExtra(PrivacyWebActivity.STATUS_BAR_COLOR, R.color.white);
        intent.putExtra(PrivacyWebActivity.STATUS_BAR_DARK_FONT, true);
        intent.putExtra(PrivacyWebActivity.URL, url);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // There is no call to super, so the default link colour and underline are replaced
        // entirely.
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.text_blue));
    }
}
