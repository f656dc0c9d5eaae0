/*
 * Turns HTML strings into styled, clickable text for TextViews. html2String strips markup with
 * regular expressions, processStyle recolors em tags before Html.fromHtml, and the two click
 * helpers replace parsed URLSpans with the app's own click spans. The two FromHtml methods parse
 * on a new thread, loading each img source over HTTP through getImageFromNetwork, which adds the
 * console cookie only when isOwnHost accepts the URL. Each image is scaled so its longer side is
 * 80 dp, and the parsed text is then set on the UI thread. The ticket variant also passes a
 * TagHandler bound to an image-click callback.
 */
package com.baidu.bce.utils.common.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.baidu.bce.network.ServerSetting;
import com.baidu.bce.customview.BceClickSpan;
import com.baidu.bce.customview.BcePrivacyClickSpan;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlUtil {
    /**
     * Relative img sources in message HTML are appended to this host, and its cookie is the one
     * sent for own-host images.
     */
    public static final String CONSOLE_HOST = "https://console.bce.baidu.com";
    public static final String TICKET_HOST = "https://ticket.bce.baidu.com";

    /**
     * Removes tags and drops entities without decoding them, e.g. "a&nbsp;<b>b</b>" becomes "ab".
     * A null input gives an empty string.
     */
    public static String html2String(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        String result;

        // The first alternative matches a tag from '<' to the next '>' (the lazy S*? and trailing
        // .*? add nothing), so text between tags is kept; a '<' with no later '>' is left in
        // place.
        String regEx_space = "<(S*?)[^>]*>.*?|<.*? />"; // 定义HTML标签的正则表达式
        // Matches '&', then 2 to 6 characters, then ';', so "&amp;" is dropped while "&a;", with
        // only one character, stays.
        String regEx_html = "&.{2,6}?;"; // 定义HTML转义字符的正则表达式
        result = htmlStr.replaceAll(regEx_space, "");
        // Tags go first, so an escaped "&lt;b&gt;" is removed as two entities and never becomes a
        // tag.
        result = result.replaceAll(regEx_html, "");
        return result;
    }

    public static Spanned processStyle(String input) {
        if (TextUtils.isEmpty(input)) {
            // Null or empty input gives null rather than an empty Spanned, so callers must check
            // the result.
            return null;
        }
        String result = input
                .replace("<em>", "<font color='#f09b23'>")
                .replace("</em>", "</font>");
        // Below API 24 the one-argument fromHtml is used; from N on, FROM_HTML_MODE_LEGACY asks
        // for the same legacy parsing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(result);
        }
        return Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void setHtmlClick(Context context, TextView text){
        //设置以后保证链接可被点击
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Text that is not Spannable keeps its content, and only the movement method set above
        // changes.
        CharSequence charSequence = text.getText();
        if(charSequence instanceof Spannable){
            int end = charSequence.length();
            Spannable spannable = (Spannable)charSequence;
            // Spans and their start and end offsets are read from the original text, because the
            // builder copy is cleared next.
            URLSpan[] urlSpans=spannable.getSpans(0,end,URLSpan.class);
            // clearSpans on the copy removes every span, styling included, not only URLSpans, so
            // the result carries only the new click spans.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(charSequence);
            //先删除Html.fromHtml 解析过的URLSpan
            spannableBuilder.clearSpans();
            for(URLSpan span : urlSpans){
                // Each link keeps its original URL and its exact character range;
                // EXCLUSIVE_INCLUSIVE lets text inserted at a link's end join that link.
                BceClickSpan clickSpan = new BceClickSpan(context, span.getURL());
                //为符合修则的超链接添加点击事件
                spannableBuilder.setSpan(clickSpan, spannable.getSpanStart(span),spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            //最后重新设置到文本
            text.setText(spannableBuilder);
        }
    }

    /**
     * Same flow as setHtmlClick, except that links become BcePrivacyClickSpan instances.
     */
    public static void setPrivacyHtmlClick(Context context, TextView text){
        //设置以后保证链接可被点击
        text.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = text.getText();
        if(charSequence instanceof Spannable){
            int end = charSequence.length();
            Spannable spannable = (Spannable)charSequence;
            URLSpan[] urlSpans=spannable.getSpans(0,end,URLSpan.class);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(charSequence);
            //先删除Html.fromHtml 解析过的URLSpan
            spannableBuilder.clearSpans();
            for(URLSpan span : urlSpans){
                BcePrivacyClickSpan clickSpan = new BcePrivacyClickSpan(context, span.getURL());
                //为符合修则的超链接添加点击事件
                spannableBuilder.setSpan(clickSpan, spannable.getSpanStart(span),spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            //最后重新设置到文本
            text.setText(spannableBuilder);
        }
    }

    public static void setMessageTextFromHtml(Activity activity, TextView textView, String html) {
        if (TextUtils.isEmpty(html) || activity == null || textView == null) {
            return;
        }
        // The lock only covers starting the thread; parsing and image loading run outside it, so
        // calls made close together can run at the same time.
        synchronized (HtmlUtil.class) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Html.fromHtml calls the image getter synchronously for each img, so every network
            // fetch happens on this new thread and not on the UI thread.
            new Thread(() -> {
                // Unlike the ticket variant, the source is always appended to CONSOLE_HOST, so it
                // must be a path such as "/img/a.png".
                Html.ImageGetter getter = source -> {
                    // source是html代码中img标签里面的src属性对应的属性值
                    // 将现在的html代码中的图片显示
                    Drawable drawable = getImageFromNetwork(CONSOLE_HOST + source);
                    if (drawable != null) {
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        // 将较长的一边缩放到80dp
                        if (intrinsicWidth <= intrinsicHeight && intrinsicHeight > 0) {
                            // If dp2px(80) is 240, a 100x400 image gets scale 0.6 and bounds
                            // 60x240, and a 400x100 image takes the width branch and gets 240x60;
                            // smaller images are enlarged the same way, and sizes of 0 skip both
                            // branches.
                            float scale = ScreenUtil.dp2px(80) * 1.0f / intrinsicHeight;
                            intrinsicWidth = (int) (intrinsicWidth * scale);
                            intrinsicHeight = (int) (scale * intrinsicHeight);
                        } else if (intrinsicWidth > intrinsicHeight && intrinsicWidth > 0) {
                            float scale = ScreenUtil.dp2px(80) * 1.0f / intrinsicWidth;
                            intrinsicWidth = (int) (intrinsicWidth * scale);
                            intrinsicHeight = (int) (scale * intrinsicHeight);
                        }
                        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                    }

                    // 返回一个drawable对象
                    return drawable;
                };
                // With a null tag handler, tags that Html does not know are ignored.
                CharSequence charSequence = Html.fromHtml(html, getter, null);
                // The TextView is changed only on the UI thread, so the parsed text is posted back
                // to it.
                activity.runOnUiThread(() -> {
                    textView.setText(charSequence);
                });
            }).start();
        }
    }

    /**
     * Attaches the cookie stored for CONSOLE_HOST when the image is on CONSOLE_HOST or TICKET_HOST
     * over https. Any error is printed and gives null, which the
     * image getter returns unchanged.
     */
    private static Drawable getImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            // The request goes to the rewritten URL, but the cookie decision below checks the
            // original imageUrl.
            URL url = new URL(ServerSetting.rewrite(imageUrl));
            // 远程连接对象
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // 设置允许读取流
            connection.setDoInput(true);
            if (isOwnHost(imageUrl)) {
                connection.setRequestProperty("Cookie", CookieUtil.getCookie(CONSOLE_HOST + "/"));
            }
            // 开始连接
            connection.connect();
            // 获取输入流
            is = connection.getInputStream();
            drawable = Drawable.createFromStream(is, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }

    private static boolean isOwnHost(String imageUrl) {
        try {
            URL target = new URL(imageUrl);
            if (!"https".equalsIgnoreCase(target.getProtocol())) {
                return false;
            }
            String host = target.getHost();
            return host.equalsIgnoreCase(new URL(CONSOLE_HOST).getHost())
                    || host.equalsIgnoreCase(new URL(TICKET_HOST).getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static void setTicketTextFromHtml(Activity activity, TextView textView, String html, TagHandler.OnImageClickCallback callback) {
        if (TextUtils.isEmpty(html) || activity == null || textView == null) {
            return;
        }
        synchronized (HtmlUtil.class) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            new Thread(() -> {
                // Sources starting with "http" are loaded as they are, and all others are prefixed
                // with TICKET_HOST; the scaling below matches setMessageTextFromHtml.
                Html.ImageGetter getter = source -> {
                    // source是html代码中img标签里面的src属性对应的属性值
                    // 将现在的html代码中的图片显示
                    Drawable drawable = getImageFromNetwork(source != null && source.startsWith("http") ? source : TICKET_HOST + source);
                    if (drawable != null) {
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        // 将较长的一边缩放到80dp
                        if (intrinsicWidth <= intrinsicHeight && intrinsicHeight > 0) {
                            float scale = ScreenUtil.dp2px(80) * 1.0f / intrinsicHeight;
                            intrinsicWidth = (int) (intrinsicWidth * scale);
                            intrinsicHeight = (int) (scale * intrinsicHeight);
                        } else if (intrinsicWidth > intrinsicHeight && intrinsicWidth > 0) {
                            float scale = ScreenUtil.dp2px(80) * 1.0f / intrinsicWidth;
                            intrinsicWidth = (int) (intrinsicWidth * scale);
                            intrinsicHeight = (int) (scale * intrinsicHeight);
                        }
                        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                    }

                    // 返回一个drawable对象
                    return drawable;
                };
                // Each parse gets its own TagHandler bound to this call's callback.
                CharSequence charSequence = Html.fromHtml(html, getter, new TagHandler(callback));
                activity.runOnUiThread(() -> {
                    textView.setText(charSequence);
                });
            }).start();
        }
    }

}
