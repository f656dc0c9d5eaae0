/*
 * Builds a consent TextView from HTML with a single link, lets HtmlUtil.setPrivacyHtmlClick take
 * over that link's clicks, and clicks the link's span. It then follows the started intent into a
 * real PrivacyWebActivity and checks that the page loaded the link's URL and has no "Bridge"
 * interface attached.
 */
package com.baidu.bce.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.html.HtmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A link in the consent text opens its page in PrivacyWebActivity (a plain page, no plug-ins). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {
    private static final String TERMS = "https://cloud.baidu.com/doc/Agreement/index.html";

    @Test
    public void consentLinkOpensThePrivacyPage() {
        // A plain Activity is enough as the host, since the test only needs the activity the click
        // starts.
        Activity consent = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(consent);
        text.setText(Html.fromHtml("请阅读<a href=\"" + TERMS + "\">《用户协议》</a>"));
        HtmlUtil.setPrivacyHtmlClick(consent, text);
        Spanned shown = (Spanned) text.getText();
        // The span's onClick is called directly; index 0 is the only link in the text.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);

        Intent opened = shadowOf(consent).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), opened.getComponent().getClassName());
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, opened).setup().get();
        // The WebView is the first child of the container view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        assertEquals(TERMS, shadowOf(webView).getLastLoadedUrl());
        // Null means the privacy page is not given the JavaScript interface that WebActivity's
        // pages get.
        assertNull(shadowOf(webView).getJavascriptInterface("Bridge"));
    }
}
