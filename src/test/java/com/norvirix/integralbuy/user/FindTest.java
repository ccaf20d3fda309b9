/*
 * Drives password recovery under Robolectric against the test server. The find screen replaces its
 * steps inside one fragment container: username, phone verification, then new password. Each step
 * is awaited by waiting for a view only that step has. The first test resets the password and logs
 * in with the new one. The second covers blank, unknown and mobile-less accounts on the first
 * step.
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
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.user.FindActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.fragment.find.FindNoBind_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindTest extends ServerTest {

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.login_forget_password).performClick();
        Intent toFind = shadowOf(login).getNextStartedActivity();
        assertEquals(FindActivity_.class.getName(), toFind.getComponent().getClassName());

        Activity find = Robolectric.buildActivity(FindActivity_.class, toFind).setup().get();
        // The first step's views appear only after the screen has loaded its fragment, so they are
        // waited for.
        waitFor(() -> find.findViewById(R.id.username_input) != null);
        assertEquals("找回密码", text(find, R.id.normal_toolbar_title));
        View next = find.findViewById(R.id.input_username_next);
        assertFalse(next.isEnabled());
        type(find, R.id.username_input, "test");
        // Next is enabled only once the username field has text.
        assertTrue(next.isEnabled());
        next.performClick();

        waitFor(() -> find.findViewById(R.id.retrieve_sec_tv_phone) != null);
        assertEquals("test", text(find, R.id.retrieve_sec_tv_username));
        // The server's account "test" is bound to this mobile, which the second step shows.
        assertEquals("13800000001", text(find, R.id.retrieve_sec_tv_phone));
        find.findViewById(R.id.get_verification_code).performClick();
        // The toast masks the middle four digits of the mobile.
        waitToast("验证码已发送至138****0001");
        String sms = server.smsCode("13800000001");
        View verify = find.findViewById(R.id.verification_next);
        type(find, R.id.verification_input, "12345");
        // Verify stays disabled for a five-digit code, so a code of the wrong length never reaches
        // the server.
        assertFalse(verify.isEnabled());
        // A six-digit code that always differs from the one sent, so the refusal comes from the
        // server.
        type(find, R.id.verification_input, sms.equals("000000") ? "000001" : "000000");
        verify.performClick();
        waitToast("短信验证码错误或已过期");
        type(find, R.id.verification_input, sms);
        verify.performClick();

        waitFor(() -> find.findViewById(R.id.reset_et_new_password) != null);
        // showing the password keeps the field a text field
        ((CompoundButton) find.findViewById(R.id.eye_show_pw)).setChecked(true);
        // Masking with TYPE_MASK_CLASS keeps only the input class, which must stay plain text once
        // the password is shown.
        assertEquals(InputType.TYPE_CLASS_TEXT, InputType.TYPE_MASK_CLASS
                & ((TextView) find.findViewById(R.id.reset_et_new_password)).getInputType());
        View confirm = find.findViewById(R.id.reset_confirm);
        type(find, R.id.reset_et_new_password, "abc12");
        // Five characters keep confirm disabled; the six typed next enable it.
        assertFalse(confirm.isEnabled());
        type(find, R.id.reset_et_new_password, "abc123");
        confirm.performClick();
        waitFor(find::isFinishing);
        // The toolbar title changes for the reset step and is still shown after the screen
        // finishes.
        assertEquals("重置密码", text(find, R.id.normal_toolbar_title));

        Activity again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Logging in with the mobile and the new password proves the reset reached the server.
        type(again, R.id.login_input_username, "13800000001");
        type(again, R.id.login_input_password, "abc123");
        again.findViewById(R.id.login_btn_dl).performClick();
        waitFor(again::isFinishing);
        assertTrue(LoginManager.getInstance().isLogined());
    }

    @Test
    public void unknownAccountStaysOnTheFirstStep() {
        Activity find = Robolectric.buildActivity(FindActivity_.class).setup().get();
        waitFor(() -> find.findViewById(R.id.username_input) != null);
        // A name of spaces only is refused as empty.
        type(find, R.id.username_input, "  ");
        find.findViewById(R.id.input_username_next).performClick();
        waitToast("用户名/帐号不能为空");
        type(find, R.id.username_input, "nobody");
        find.findViewById(R.id.input_username_next).performClick();
        waitToast("用户不存在");
        // After a refusal the username field is still shown, so the screen stays on the first
        // step.
        assertTrue(find.findViewById(R.id.username_input).isShown());
        // An account without a mobile can't get a code: the no-bind page says so.
        type(find, R.id.username_input, "olduser");
        find.findViewById(R.id.input_username_next).performClick();
        // The username field disappearing shows the first step was left.
        waitFor(() -> find.findViewById(R.id.username_input) == null);
        assertEquals(FindNoBind_.class, ((FindActivity_) find).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getClass());
    }

    /**
     * Reads the text of a TextView by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
