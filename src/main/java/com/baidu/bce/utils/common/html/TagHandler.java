/*
 * Html tag handler that, for a tag named img in any letter case, reads the ImageSpan on the last
 * character of the output and overlays a ClickableImage span on that character. Clicking that span
 * passes the image URL to the OnImageClickCallback, and relative sources are prefixed with
 * HtmlUtil.TICKET_HOST in the same way HtmlUtil loads them.
 */
package com.baidu.bce.utils.common.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

public class TagHandler implements Html.TagHandler {

    private OnImageClickCallback callback;

    public TagHandler(OnImageClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 自定义img的点击事件
        if ("img".equals(tag.toLowerCase())) {
            // 获取输出的长度
            int len = output.length();
            // Takes the first ImageSpan covering the last output character, and its source becomes
            // the click URL; the same steps run for both opening and closing calls.
            final String source = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
            String imgUrl = source;
            // E.g. "/a.png" becomes TICKET_HOST + "/a.png"; an empty or null source is kept as it
            // is, so clicks on it are ignored. The span uses EXCLUSIVE_EXCLUSIVE, so it covers
            // only that one character.
            if (!TextUtils.isEmpty(source) && !source.startsWith("http")) {
                imgUrl = HtmlUtil.TICKET_HOST + source;
            }
            // 为图片设置点击事件
            output.setSpan(new ClickableImage(imgUrl, callback), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // 点击的图片
    static class ClickableImage extends ClickableSpan {

        private OnImageClickCallback callback;
        private String url;

        public ClickableImage(String url, OnImageClickCallback callback) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // A null callback or an empty URL makes the click do nothing.
            if (callback != null && !TextUtils.isEmpty(url)) {
                callback.onImageClick(url);
            }
        }
    }

    // 自定义的回调接口
    public interface OnImageClickCallback {
        void onImageClick(String img);
    }
}
