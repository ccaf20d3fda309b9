/*
 * Runs mobile binding under Robolectric against the test server. A QQ login from a login screen
 * opened with an order id reaches the bind screen. That screen is driven through each refusal of
 * the captcha, SMS code and password checks before the bind succeeds and returns to the order. The
 * server object hands over the captcha and SMS code it sent, so the test can type a wrong value
 * and then the right one. A second test checks where back leads for each openType.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.LoginTest.type;
import static com.norvirix.integralbuy.user.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class BindMobileTest extends ServerTest {

    /** An unbound QQ user, sent to log in by a push, binds the mobile of an existing account, with mistakes on the way. */
    @Test
    public void qqBindsExistingAccountAfterTheChecks() {
        // The oid "7" is carried through the bind and comes back on the final lottery-detail
        // intent.
        Activity login = Robolectric.buildActivity(LoginActivity_.class,
                LoginActivity_.intent(BaseApp.getInstance()).oid("7").get()).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        waitFor(login::isFinishing);
        // The unbound QQ account is not logged in: the login screen finishes and starts the bind
        // screen instead.
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindMobileActivity.FROM_LOGINACTIVITY, toBind.getIntExtra("openType", 0));

        Activity bind = Robolectric.buildActivity(BindMobileActivity_.class, toBind).setup().get();
        TextView getCode = bind.findViewById(R.id.get_vercode);
        // The bind screen requests a captcha when it opens; waiting for it makes lastCaptcha the
        // one on screen.
        waitFor(() -> server.lastCaptcha() != null);
        type(bind, R.id.bind_mobile, "1380000000");
        getCode.performClick();
        waitToast("输入的手机号格式不正确");
        type(bind, R.id.bind_mobile, "13800000001");
        type(bind, R.id.ed_iv_code, "123");
        getCode.performClick();
        waitToast("请输入4位图片验证码");
        String captcha = server.lastCaptcha();
        // Adding one modulo 10000 and zero-padding always gives a different four-digit value, for
        // example 9999 becomes 0000.
        type(bind, R.id.ed_iv_code, String.format("%04d", (Integer.parseInt(captcha) + 1) % 10000));
        getCode.performClick();
        // a refused captcha (retcode 0) still starts the 60 s countdown
        waitToast("图形验证码错误");
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        // 61 seconds outlasts the 60 s countdown, so the button is enabled again with its original
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        type(bind, R.id.ed_iv_code, captcha);
        getCode.performClick();
        // The right captcha disables the button again, which shows the SMS code was sent.
        waitFor(() -> !getCode.isEnabled());

        TextView bindButton = bind.findViewById(R.id.toolbar_bind);
        type(bind, R.id.bind_vercode, "12345");
        bindButton.performClick();
        waitToast("请输入6位验证码");
        String sms = server.smsCode("13800000001");
        // A six-digit code that always differs from the one sent, so only the server can refuse
        // it.
        type(bind, R.id.bind_vercode, sms.equals("000000") ? "000001" : "000000");
        type(bind, R.id.bind_pass_word, "12345");
        // The five-digit code was refused on length first; with the length fixed, the password
        // length is checked next, before the server sees the code.
        bindButton.performClick();
        waitToast("请输入6至15位密码");
        type(bind, R.id.bind_pass_word, "123456");
        bindButton.performClick();
        waitToast("短信验证码错误或已过期");
        type(bind, R.id.bind_vercode, sms);
        bindButton.performClick();
        waitFor(bind::isFinishing);
        // The mobile belongs to the existing account, so the bind logs in as that account's mid.
        assertEquals("10001", LoginStatusCache.mid);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(LotteryDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("oid"));
    }

    @Test
    public void backGoesWhereTheBindCameFrom() {
        // Each openType must finish the screen on back and start a different screen.
        for (int openType : new int[]{BindMobileActivity.FROM_LOGINFRAGMENT, BindMobileActivity.FROM_LOGINACTIVITY}) {
            Activity bind = Robolectric.buildActivity(BindMobileActivity_.class,
                    BindMobileActivity_.intent(BaseApp.getInstance()).openType(openType).get()).setup().get();
            bind.findViewById(R.id.normal_toolbar_ic_back).performClick();
            assertTrue(bind.isFinishing());
            assertEquals(openType == BindMobileActivity.FROM_LOGINFRAGMENT ? MainActivity_.class.getName()
                    : LoginActivity_.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
