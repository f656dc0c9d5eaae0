/*
 * Fills the IAM sub-user form of IAMNewLoginActivity with the main account, sub-user name and
 * password, then submits it. It checks that sign-in sets the App login flags and writes the
 * login-type and sub-user cookies for CONSOLE. Finally it checks that the screen finishes.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.IAMNewLoginActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAMNewLoginActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    /** The sub-user form: a redirect to the console with the session cookies; admin from bce-subuser-info. */
    @Test
    public void subUserSignsIn() throws Exception {
        IAMNewLoginActivity iam = Robolectric.buildActivity(IAMNewLoginActivity.class).setup().get();
        ((EditText) iam.findViewById(R.id.tv_main_name)).setText("demo-main");
        ((EditText) iam.findViewById(R.id.tv_sub_name)).setText("ops");
        ((EditText) iam.findViewById(R.id.tv_sub_pass_word)).setText("ops-pass-1");
        iam.findViewById(R.id.btn_login).performClick();
        // Sign-in completes after the click returns, so App.isLogin is polled rather than asserted
        // at once.
        await(() -> App.isLogin);
        assertTrue(App.isSubUser);
        assertTrue(App.isSubUserAdmin);
        // Both cookies are read back from the CONSOLE cookie store, which the sign-in filled.
        assertEquals("IAM", CookieUtil.getCookie(CONSOLE, "bce-login-type"));
        assertEquals("false", CookieUtil.getCookie(CONSOLE, "bce-subuser-info"));
        // The screen finishes only after the login work ends, so finishing is awaited too.
        await(iam::isFinishing);
    }
}
