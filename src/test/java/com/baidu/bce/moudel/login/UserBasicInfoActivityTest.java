/*
 * Checks that UserBasicInfoActivity shows the name from the console's display-name cookie as soon
 * as it is created. The account id and masked e-mail appear once the back-end answer arrives.
 */
package com.baidu.bce.moudel.login;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.usercenter.ui.UserBasicInfoActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoActivityTest {
    @Rule
    public final ConsoleStandIn standIn = new ConsoleStandIn();

    /** The name from the console's display-name cookie; id, phone and e-mail from the back end. */
    @Test
    public void showsTheAccount() throws Exception {
        standIn.signIn();
        // The cookie value is percent-encoded, with '+' for the space. The screen must show it
        // decoded, as the next assertion expects.
        CookieUtil.setCookie(CONSOLE, "bce-login-display-name=%E5%BC%A0+%E4%B8%89");
        UserBasicInfoActivity info = Robolectric.buildActivity(UserBasicInfoActivity.class).setup().get();
        // The name is asserted at once, so it comes from the cookie at creation. The id and e-mail
        // are awaited because they come from the server.
        assertEquals("张 三", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        TextView id = info.findViewById(R.id.tv_id);
        await(() -> "a1b2c3d4e5f6".equals(id.getText().toString()));
        await(() -> "d***@example.com".equals(((TextView) info.findViewById(R.id.tv_email)).getText().toString()));
    }
}
