package com.baidu.sofire.xclient.privacycontrol.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.PassportServer;
import com.baidu.sapi2.SapiAccountManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the security SDK (com.baidu.sofire): its privacy-list page, plain text
 * rows. Extra "list": "user" (个人信息收集清单: what the app reported for the signed-in passport
 * user, POST /passport/doublelist/user with the session's bduss) or "third" (第三方信息共享清单,
 * /passport/doublelist/third), both from the back-end stand-in named by the server setting. The
 * answer {errno, msg, list: [{name, detail}]} gives one row "name：detail" per item; a failure
 * shows its msg.
 */
public class PrvListActivity extends Activity {

    public static final String EXTRA_LIST = "list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String list = getIntent().getStringExtra(EXTRA_LIST);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("user".equals(list) ? "个人信息收集清单" : "第三方信息共享清单");
        page.addView(title);
        setContentView(page);
        Map<String, String> form = new HashMap<>();
        form.put("bduss", SapiAccountManager.getInstance().getSession("bduss"));
        new Thread(() -> {
            List<String> rows = new ArrayList<>();
            try {
                JSONObject answer = PassportServer.post("/passport/doublelist/" + list, form);
                JSONArray items = answer.optJSONArray("list");
                for (int i = 0; items != null && i < items.length(); i++) {
                    rows.add(items.getJSONObject(i).optString("name") + "：" + items.getJSONObject(i).optString("detail"));
                }
                if (answer.optInt("errno", -1) != 0) {
                    rows.add(answer.optString("msg"));
                }
            } catch (Exception e) {
                rows.add(String.valueOf(e.getMessage()));
            }
            runOnUiThread(() -> {
                for (String row : rows) {
                    TextView text = new TextView(this);
                    text.setText(row);
                    page.addView(text);
                }
            });
        }, "sofire-list").start();
    }
}
