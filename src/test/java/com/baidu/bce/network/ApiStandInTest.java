/*
 * Sends real calls through HttpManager's Api, or through a presenter, to the ConsoleServer that
 * the ConsoleStandIn rule starts and points the server setting at. Tests sign in by storing a
 * session cookie, wait with await while the main looper runs, and then compare what the app
 * received with the server's stored state, read through obj and list. Covered cases: a refused
 * change reaching the view, a refused call recorded as a crash event, a reply that clears a
 * cookie, and renewal of an expired passport session.
 */
package com.baidu.bce.network;

import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.financial.entity.ModifyAccountAlarmRequest;
import com.baidu.bce.moudel.financial.presenter.FinancialInfoPresenter;
import com.baidu.bce.moudel.financial.view.IFinancialInfoView;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Api reaching the back-end stand-in through the server setting, its interceptors and converter. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    @Test
    public void refusedChangeReachesTheViewWithTheConsoleMessage() throws InterruptedException {
        // Without a bce-session cookie the call would not reach the alarm change at all.
        standIn.signIn();
        // A one-element array lets the anonymous view write the outcome while await polls it from
        // the test.
        String[] shown = new String[1];
        IFinancialInfoView view = new IFinancialInfoView() {
            public void onGetMyAccount(MyAccount myAccount) { }
            public void onGetCouponCount(Coupon coupon) { }
            public void onModifyAccountAlarmSuccess() { shown[0] = "ok"; }
            public void onModifyAccountAlarmFailed(String message) { shown[0] = message; }
            public void onLoadComplete() { }
        };
        FinancialInfoPresenter presenter = new FinancialInfoPresenter();
        presenter.attachView(view);
        ModifyAccountAlarmRequest request = new ModifyAccountAlarmRequest();
        request.setBalanceAlarm(true);
        // A value above the range in the server's message, so the server refuses the change.
        request.setAlarmValue(99999999L);

        presenter.modifyAccountAlarm(request);
        await(() -> shown[0] != null);

        assertEquals("预警阈值需在 0 到 10000000 元之间", shown[0]);
        // The server's stored alarmValue is still 50, so the refused change was not saved.
        assertEquals(50, standIn.server().obj("myAccount").get("alarmValue").getAsInt());
    }

    @Test
    public void refusedCallIsReportedToTheStandInAsCrashEvent() throws InterruptedException {
        // The app's start-up is run here so that crash events are sent; the rule's after() closes
        // Sentry again.
        App.getApp().initApp();
        standIn.signIn();
        ModifyAccountAlarmRequest request = new ModifyAccountAlarmRequest();
        request.setAlarmValue(99999999L);

        // blockingFirst returns once the reply arrives, but the crash event is sent separately, so
        // the test still has to wait for it.
        HttpManager.getApi().modifyAccountAlarm(request).blockingFirst();
        await(() -> standIn.server().list("sentryEvents").size() > 0);

        JsonObject event = standIn.server().list("sentryEvents").get(0).getAsJsonObject();
        assertEquals("接口请求异常", event.getAsJsonObject("exception").getAsJsonArray("values")
                .get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(CONSOLE + "api/account/modify_account_alarm",
                event.getAsJsonObject("user").getAsJsonObject("other").get("request-url").getAsString());
    }

    @Test
    public void answerThatClearsTheDeviceTokenStillArrives() {
        standIn.signIn();
        // This route replies with success but sets bce-device-token to an empty value, and the
        // call must still succeed.
        standIn.server().route("/api/iam/securityinfo", call -> Reply.ok(new JsonObject()).cookie("bce-device-token", ""));

        assertTrue(HttpManager.getApi().getSecurityInfo().blockingFirst().isSuccess());
    }

    @Test
    public void expiredPassportLoginIsRenewedAndTheCallRetried() {
        // commit writes synchronously, so the passport session is stored before the call starts.
        App.getApp().getSharedPreferences("sapi2", Context.MODE_PRIVATE).edit()
                .putString("session.bduss", "BDUSS-demo-1001").putString("session.uid", "1001").commit();
        CookieUtil.setCookie(CONSOLE, "bce-login-type=PASSPORT");
        // The server rejects the expired session. Success combined with a changed bce-session
        // shows that the session was renewed and the call retried.
        CookieUtil.setCookie(CONSOLE, "bce-session=expired");

        Response<SecurityInfo> answer = HttpManager.getApi().getSecurityInfo().blockingFirst();

        assertTrue(answer.isSuccess());
        assertEquals("138****0000", answer.getResult().getMobilePhone());
        assertNotEquals("expired", CookieUtil.getCookie(CONSOLE, "bce-session"));
    }
}
