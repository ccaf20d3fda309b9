/*
 * Drives QQ login end to end. It starts on the main screen at pos 4 and clicks QQ login for an
 * account with no binding; that starts the bind screen with a "nickname" and "openType" extra. The
 * test builds the bind screen from that captured intent, fills in the captcha, SMS code and
 * password, and checks that it returns to the main screen. It also checks that the server profile
 * now carries the QQ nickname. It then logs out and clicks QQ again on the login screen, which
 * must log in directly as the bound mobile.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.LoginTest.post;
import static com.norvirix.integralbuy.user.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QqLoginTest extends ServerTest {

    /** The stand-in's QQ user is new to the server: it binds a mobile, and then QQ logs it in. */
    @Test
    public void unboundQqBindsMobileThenQqLogsIn() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(4).get()).setup().get();
        // The QQ button is in the pos 4 page's view, which appears only after that page loads, so
        // the test waits for the view before clicking it.
        waitFor(() -> main.findViewById(R.id.login_qq) != null);
        main.findViewById(R.id.login_qq).performClick();
        // The bind screen starts only after the QQ login reply. Peeking does not consume the
        // intent, so the test polls with peek and then takes the intent with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindMobileActivity_.class.getName(), toBind.getComponent().getClassName());
        String nickname = toBind.getStringExtra("nickname");
        assertTrue(nickname.startsWith("QQ用户"));
        assertEquals(BindMobileActivity.FROM_LOGINFRAGMENT, toBind.getIntExtra("openType", 0));

        // Building the activity from the captured intent hands the bind screen the same extras the
        // app passed it.
        Activity bind = Robolectric.buildActivity(BindMobileActivity_.class, toBind).setup().get();
        assertEquals("手机绑定", ((TextView) bind.findViewById(R.id.normal_toolbar_title)).getText().toString());
        waitFor(() -> ((ImageView) bind.findViewById(R.id.iv_code)).getDrawable() != null);
        type(bind, R.id.bind_mobile, "13900000009");
        type(bind, R.id.ed_iv_code, server.lastCaptcha());
        bind.findViewById(R.id.get_vercode).performClick();
        // The code button turning disabled shows the SMS request went through, so server.smsCode
        // can be read for this mobile on the next line.
        waitFor(() -> !bind.findViewById(R.id.get_vercode).isEnabled());
        type(bind, R.id.bind_vercode, server.smsCode("13900000009"));
        type(bind, R.id.bind_pass_word, "abcdef");
        bind.findViewById(R.id.toolbar_bind).performClick();
        waitFor(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("pos", -1));
        // The nickname matches only if the bind request carried the QQ nickname to the server;
        // userRegisterByQQ.do uses its NickName for a new user.
        assertEquals(nickname, post("/inter/member/queryMemberInfo.do").getAsJsonObject("data").get("nickname").getAsString());

        // Logging out clears only the app side. The server's user keeps the openid set by the
        // bind, so the next QQ click finds that user.
        LoginManager.getInstance().exitLogin();
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        waitFor(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogined());
        assertEquals("13900000009", LoginStatusCache.mobile);
        // Nothing started means this login ended without opening the bind screen again.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
