package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.setting.SettingsActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    /** Logout ends the console session at the server and clears the local one. */
    @Test
    public void logoutClearsTheSession() throws Exception {
        standIn.signIn();
        String session = CookieUtil.getCookie(CONSOLE, "bce-session");
        CookieUtil.setCookie(CONSOLE, "bce-login-type=IAM");
        App.isLogin = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        await(settings::isFinishing);
        assertFalse(App.isLogin);
        assertEquals("", CookieUtil.getCookie(CONSOLE));

        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(standIn.server().url() + "/api/iam/account/detail").header("Cookie", "bce-session=" + session)
                .post(RequestBody.create(null, "{}")).build()).execute().body().string();
        assertTrue(answer, answer.contains("redirect"));
    }
}
