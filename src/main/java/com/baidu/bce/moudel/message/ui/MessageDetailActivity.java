/*
 * Shows one letter passed in as a Serializable extra. The title bar is set up first. Then the
 * letter's title, its send time in China time and its HTML body are written into the layout.
 */
package com.baidu.bce.moudel.message.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.html.HtmlUtil;

/**
 * One station letter (extra "detail"): its title, send time and HTML content.
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("消息详情");
        titleView.setLeftIcon(R.drawable.icon_back);
        // The back icon only finishes this screen.
        titleView.setLeftIconClickListener(v -> finish());
        Letter letter = (Letter) getIntent().getSerializableExtra("detail");
        if (letter == null) {
            // Without the letter there is nothing to show. finish() does not end onCreate, so the
            // return is what stops the view lookups below.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_letter_title)).setText(letter.getTitle());
        // Shown as the lists show it: China time, to the minute.
        ((TextView) findViewById(R.id.tv_time)).setText(
                DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        HtmlUtil.setMessageTextFromHtml(this, findViewById(R.id.tv_content), letter.getContent());
    }
}
