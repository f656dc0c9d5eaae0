package com.baidu.sapi2;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.shell.result.WebAuthResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the passport SDK: its sign-in page, a plain form (views tagged
 * "passport_username", "passport_password", "passport_login"). Login posts the user name and
 * password to the passport back end (POST /passport/login; answer {errno, msg, bduss, uid,
 * displayname}, uid numeric); errno 0 stores the session, anything else fails with errno and msg.
 * Back cancels (-301). The page closes with the outcome, which goes to startLogin's listener.
 */
public class PassportLoginActivity extends Activity {

    public static final int LOGIN_TYPE_USERNAME = 1;

    private EditText username;
    private EditText password;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("百度账号登录");
        username = new EditText(this);
        username.setHint("手机号/用户名/邮箱");
        username.setTag("passport_username");
        password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setTag("passport_password");
        Button login = new Button(this);
        login.setText("登录");
        login.setTag("passport_login");
        login.setOnClickListener(v -> signIn(login));
        form.addView(title);
        form.addView(username);
        form.addView(password);
        form.addView(login);
        setContentView(form);
    }

    private void signIn(Button login) {
        login.setEnabled(false);
        Map<String, String> form = new HashMap<>();
        form.put("username", username.getText().toString());
        form.put("password", password.getText().toString());
        new Thread(() -> {
            WebAuthResult result;
            try {
                JSONObject answer = PassportServer.post("/passport/login", form);
                result = new WebAuthResult(answer.optInt("errno", -1), answer.optString("msg"));
                if (result.getResultCode() == 0) {
                    SapiAccountManager.getInstance().signIn(answer.optString("bduss"), answer.optString("uid"),
                            answer.optString("displayname"), LOGIN_TYPE_USERNAME);
                }
            } catch (Exception e) {
                result = new WebAuthResult(-1, String.valueOf(e.getMessage()));
            }
            WebAuthResult outcome = result;
            runOnUiThread(() -> close(outcome));
        }, "sapi2-login").start();
    }

    private void close(WebAuthResult result) {
        if (done) {
            return;
        }
        done = true;
        finish();
        PassportSDK.getInstance().finishLogin(result);
    }

    @Override
    public void onBackPressed() {
        close(new WebAuthResult(-301, "用户取消登录"));
    }
}
