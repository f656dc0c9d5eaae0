/*
 * Tests two SettingsActivity paths on the ConsoleServer. Logout is checked on the client, through
 * App.isLogin and the CONSOLE cookies, and at the server, by replaying the old session cookie with
 * a plain OkHttp call. The personal-information row is reached after a real passport sign-in and a
 * DoubleList report, and opens PrvListActivity with the collected counts. Results arrive after the
 * clicks, so both tests poll with await.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.setting.SettingsActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.sapi2.PassportLoginActivity;
import com.baidu.sofire.xclient.privacycontrol.ui.PrvListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // The session value is kept before logout so it can be replayed at the server afterwards.
        String session = CookieUtil.getCookie(CONSOLE, "bce-session");
        // The login type and isLogin are set by hand, so SettingsActivity treats the account as a
        // logged-in IAM one.
        CookieUtil.setCookie(CONSOLE, "bce-login-type=IAM");
        App.isLogin = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        await(settings::isFinishing);
        assertFalse(App.isLogin);
        // Logout empties the whole CONSOLE cookie string, not only the session cookie.
        assertEquals("", CookieUtil.getCookie(CONSOLE));

        // A direct request carrying the old cookie goes around the app's cookie store. The server
        // answers it with a redirect, which shows the session is no longer honoured.
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(standIn.server().url() + "/api/iam/account/detail").header("Cookie", "bce-session=" + session)
                .post(RequestBody.create(null, "{}")).build()).execute().body().string();
        assertTrue(answer, answer.contains("redirect"));
    }

    /** After a passport sign-in, the personal-information row opens the list of what DoubleList reported. */
    @Test
    public void personalListShowsWhatWasReported() throws Exception {
        // The sign-in goes through the passport form rather than signIn, so the app's own login
        // chain runs and sets App.isLogin.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.ll_badiu_login).performClick();
        View form = Robolectric.buildActivity(PassportLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ((EditText) form.findViewWithTag("passport_username")).setText("demo");
        ((EditText) form.findViewWithTag("passport_password")).setText("demo-pass-1");
        form.findViewWithTag("passport_login").performClick();
        await(() -> App.isLogin);
        // Reports a search collection, which the server keeps in its collections list.
        DoubleList.postDoubleListInfo(DoubleList.TYPE_SEARCH);
        // screens left by earlier tests answer the sign-in with reports of their own
        await(() -> {
            // The list is read under the store's lock, because reports from other screens may be
            // added while it is turned into a string.
            synchronized (standIn.server().store) {
                return standIn.server().list("collections").toString().contains("\"type\":\"search\"");
            }
        });

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_personal_info).performClick();
        // PrvListActivity is built from the intent the row started. The first child of its content
        // view is the container whose rows are searched.
        ViewGroup page = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(PrvListActivity.class, shadowOf(settings)
                .getNextStartedActivity()).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        await(() -> {
            // Starts at index 1, skipping the container's first child, and looks for the search
            // entry with a count of one.
            for (int i = 1; i < page.getChildCount(); i++) {
                if ("search：已收集 1 次".contentEquals(((TextView) page.getChildAt(i)).getText())) {
                    return true;
                }
            }
            return false;
        });
    }
}
