/*
 * Covers mobile sign-up on the register screen. The first test goes from the login screen through
 * captcha, SMS code and password confirmation to a logged-in state with the new mobile cached. The
 * second checks refusals: a malformed mobile, and a number that is already registered, which
 * leaves the screen open and the user logged out. It also opens the agreement page. Validation is
 * checked through the toast texts that LoginTest.waitToast waits for.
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
import android.view.View;
import android.widget.ImageView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.user.AgreementActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.MobileRegisterActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends ServerTest {

    @Test
    public void registerByMobileThenLoggedIn() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.login_btn_register).performClick();
        // The started intent is read right after the click, with no wait, and its target class
        // must be the register screen.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(MobileRegisterActivity_.class.getName(), toRegister.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(MobileRegisterActivity_.class, toRegister).setup().get();
        waitFor(() -> ((ImageView) register.findViewById(R.id.iv_code)).getDrawable() != null);
        View getCode = register.findViewById(R.id.tv_mobile_regvercode);
        getCode.performClick();
        // With the mobile field empty, the code request is refused on the spot with "mobile number
        // must not be empty".
        waitToast("手机号码不能为空");
        type(register, R.id.ed_register_mobile, "13900000001");
        type(register, R.id.ed_iv_code, server.lastCaptcha());
        getCode.performClick();
        // The second click has a valid mobile and captcha. The button turning disabled shows the
        // request was sent, so smsCode can be read next.
        waitFor(() -> !getCode.isEnabled());

        View button = register.findViewById(R.id.btn_mobile_register);
        type(register, R.id.ed_register_regvercode, server.smsCode("13900000001"));
        type(register, R.id.ed_mobile_pwd, "abcdef");
        // "abcde" is one character shorter than "abcdef", and the button stays disabled.
        type(register, R.id.ed_mobile_pwd_again, "abcde");
        assertFalse(button.isEnabled());
        // "abcdeg" has the same length but differs, and the button is enabled. The mismatch is
        // reported only on click, with the "passwords differ" toast.
        type(register, R.id.ed_mobile_pwd_again, "abcdeg");
        assertTrue(button.isEnabled());
        button.performClick();
        waitToast("两次输入的密码不相同");
        type(register, R.id.ed_mobile_pwd_again, "abcdef");
        button.performClick();
        waitFor(register::isFinishing);
        assertTrue(LoginManager.getInstance().isLogined());
        // A successful registration also logs in, with the new number cached in LoginStatusCache.
        assertEquals("13900000001", LoginStatusCache.mobile);
    }

    @Test
    public void registeredMobileIsRefusedAndAgreementOpens() {
        // The screen is opened directly, with no intent from the login screen.
        Activity register = Robolectric.buildActivity(MobileRegisterActivity_.class).setup().get();
        // "12900000001" has 11 digits and starts with 1, so the server's 1\d{10} check would
        // accept it. The toast text also differs from the server's format message, so this refusal
        // comes from the app.
        type(register, R.id.ed_register_mobile, "12900000001");
        type(register, R.id.ed_iv_code, "1234");
        register.findViewById(R.id.tv_mobile_regvercode).performClick();
        waitToast("手机号码格式不正确");

        type(register, R.id.ed_register_mobile, "13800000002");
        // "123456" was never issued as an SMS code. register.do checks for an existing user before
        // the SMS code, so the reply is still "already registered".
        type(register, R.id.ed_register_regvercode, "123456");
        type(register, R.id.ed_mobile_pwd, "abcdef");
        type(register, R.id.ed_mobile_pwd_again, "abcdef");
        register.findViewById(R.id.btn_mobile_register).performClick();
        waitToast("该手机号已注册");
        assertFalse(register.isFinishing());
        assertFalse(LoginManager.getInstance().isLogined());

        register.findViewById(R.id.tv_mobile_agreement).performClick();
        Intent toAgreement = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity_.class.getName(), toAgreement.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(AgreementActivity_.class, toAgreement).setup().get();
        // The back button only finishes the agreement page.
        agreement.findViewById(R.id.btn_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
