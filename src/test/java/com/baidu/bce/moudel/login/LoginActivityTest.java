/*
 * Exercises LoginActivity's entry routes with Robolectric: the passport route through the sapi2
 * PassportLoginActivity form, and the cloud-account route through UCLoginActivity's JS bridge. It
 * also covers the guards that need the agreement box ticked and a network. agreedLogin and
 * passport are the shared setup; tests differ only in the password and in routes they override on
 * the ConsoleServer. Results are read from the App flags, the CONSOLE cookies, toasts, the sticky
 * LoginResultEvent and the server's loginErrors list, where login reports land.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.sapi2.PassportLoginActivity;
import com.baidu.ucopen.ui.UCLoginActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonNull;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    /**
     * Returns a created, resumed LoginActivity with the agreement ticked. Without that tick, every
     * login entry only toasts and starts nothing, as agreementAndNetworkAreRequired shows.
     */
    private LoginActivity agreedLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        return login;
    }

    /** The passport page of the sapi2 stand-in, filled and sent. */
    private void passport(LoginActivity login, String password) {
        // The passport entry starts its page through the application, so the started intent is
        // taken from the application's shadow, not the activity's.
        login.findViewById(R.id.ll_badiu_login).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PassportLoginActivity.class.getName(), page.getComponent().getClassName());
        // The form is built from the very intent the entry started, so the page gets the same
        // extras a real launch would.
        Activity form = Robolectric.buildActivity(PassportLoginActivity.class, page).setup().get();
        ((EditText) form.getWindow().getDecorView().findViewWithTag("passport_username")).setText("demo");
        ((EditText) form.getWindow().getDecorView().findViewWithTag("passport_password")).setText(password);
        form.getWindow().getDecorView().findViewWithTag("passport_login").performClick();
    }

    /** The login gate sends a signed-out user to LoginActivity and runs the action after sign-in. */
    @Test
    public void passportLoginSignsInAndReports() throws Exception {
        // A plain Activity is enough as the screen from which the gate starts LoginActivity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        // With nobody signed in, LoginValidation fails, so doCall starts LoginActivity and keeps
        // the action pending instead of running it. ran[0] flips only after the sign-in below.
        ValidCallCell.getInstance().init().addValid(new LoginValidation(screen)).doCall(() -> ran[0] = true);
        Intent gate = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertFalse(ran[0]);

        // LoginActivity is built from the gate's own intent, so it sees whatever the gate put in
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        passport(login, "demo-pass-1");
        await(() -> App.isLogin);
        // The pending action runs only after the login lands, so it is awaited after App.isLogin.
        await(() -> ran[0]);
        assertEquals("PASSPORT", CookieUtil.getCookie(CONSOLE, "bce-login-type"));
        assertFalse(CookieUtil.getCookie(CONSOLE, "bce-session").isEmpty());
        assertNotNull(EventBus.getDefault().getStickyEvent(Event.LoginResultEvent.class));
        await(login::isFinishing);
        // The success report reaches the server later than the login itself. Matching on the
        // list's string form finds it in any entry.
        await(() -> standIn.server().list("loginErrors").toString().contains("百度账号登录成功"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = agreedLogin();
        // A wrong password must leave the user signed out and the screen open, and must produce
        // both a toast and a Pass_null_0 report on the server.
        passport(login, "wrong");
        await(() -> "登录失败:用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> standIn.server().list("loginErrors").toString().contains("Pass_null_0"));
        assertFalse(App.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void postLoginRefusalWithoutAnErrorBodyIsShown() throws Exception {
        // Overrides /postlogin with a 401 and a JSON null body. The client then has no error text
        // to show, yet must still toast a message that starts with the failure prefix.
        standIn.server().route("/postlogin", call -> Reply.json(401, JsonNull.INSTANCE));
        LoginActivity login = agreedLogin();
        passport(login, "demo-pass-1");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败:"));
        assertFalse(App.isLogin);
    }

    @Test
    public void agreementAndNetworkAreRequired() {
        // Built without agreedLogin on purpose, so that the first click is stopped by the unticked
        // agreement.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_badiu_login).performClick();
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        // A null active network fails the connectivity check. Both start queues are asserted empty
        // afterwards, so the check runs before either launch path.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login.findViewById(R.id.ll_cloud_login).performClick();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
    }

    /**
     * The cloud-account page's bridge: client info is given; login data whose signature does not
     * verify against the SDK's key is refused (no token stored), so the UC sign-in that follows
     * the page's notify fails validation and is reported, with no session.
     */
    @Test
    public void cloudAccountLoginThroughTheBridge() throws Exception {
        // Unlike the passport tests, this one runs App.initApp before opening the cloud-account
        // page.
        App.getApp().initApp();
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.ll_cloud_login).performClick();
        // The cloud entry starts its page for a result, so the intent comes from the for-result
        // queue and is answered later with receiveResult.
        Intent page = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UCLoginActivity.class.getName(), page.getComponent().getClassName());
        UCLoginActivity uc = Robolectric.buildActivity(UCLoginActivity.class, page).setup().get();
        String[] answer = new String[1];
        // Every bridge handler replies through this callback, so answer[0] holds the reply to the
        // latest dispatch.
        CallBackFunction reply = data -> answer[0] = data;

        uc.webView.dispatch("getClientInfo", "{}", reply);
        assertTrue(answer[0], answer[0].contains("devicecode"));
        // The signature does not verify, so the handler replies with code 1004 and stores no
        // token.
        uc.webView.dispatch("setLoginData",
                "{\"ucid\":2001,\"st\":\"st-1\",\"name\":\"demo\",\"signature\":\"Zm9yZ2Vk\"}", reply);
        assertTrue(answer[0], answer[0].contains("1004"));
        // notify with type 1 finishes the page with RESULT_OK even though the login data was
        // refused. The failure shows only once LoginActivity handles that result.
        uc.webView.dispatch("notify", "{\"type\":1,\"ucid\":2001}", reply);
        assertTrue(uc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(uc).getResultCode());

        // The UC page's result is handed to LoginActivity by hand, because the two activities were
        // built separately.
        shadowOf(login).receiveResult(page, Activity.RESULT_OK, shadowOf(uc).getResultIntent());
        // The ucid 2001 is saved to SpUtil even though the UC sign-in then fails.
        assertEquals(2001L, SpUtil.getLong(SpUtil.UC_ID));
        await(() -> standIn.server().list("loginErrors").toString().contains("UC_Login_Null_1"));
        assertEquals("UC账号登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isLogin);
        assertTrue(CookieUtil.getCookie(CONSOLE, "bce-session").isEmpty());
    }
}
