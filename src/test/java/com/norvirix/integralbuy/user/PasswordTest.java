/*
 * Tests the change-password screen: a mismatched confirmation and a new password equal to the old
 * one are refused on the screen, while a wrong old password is refused by the server. A successful
 * change finishes the screen, and a fresh login with the new password proves that the server took
 * it. submit fills the three fields and clicks the button in one step.
 */
package com.norvirix.integralbuy.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.user.UpdatePasswordActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PasswordTest extends ServerTest {

    private UpdatePasswordActivity_ screen;

    private void submit(String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.again_password)).setText(again);
        screen.findViewById(R.id.update_password).performClick();
    }

    @Test
    public void newPasswordTypedTwiceReplacesTheOld() {
        UserTests.login();
        screen = UserTests.start(UpdatePasswordActivity_.class, UpdatePasswordActivity_.intent(RuntimeEnvironment.getApplication()).get());
        submit("123456", "654321", "654320");
        UserTests.toast("两次输入密码不一致");

        submit("123456", "654321", "654321");
        waitFor(screen::isFinishing);
        UserTests.toast("密码修改成功");
        LoginManager.getInstance().exitLogin();
        // Logging in again as test with 654321 succeeds only if the server now holds the new
        // password.
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), "test", "654321", null);
        waitFor(() -> LoginManager.getInstance().isLogined());
    }

    @Test
    public void samePasswordIsRefusedHereAndAWrongOldOneByTheServer() {
        UserTests.login();
        screen = UserTests.start(UpdatePasswordActivity_.class, UpdatePasswordActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // With the fields empty the button is not clickable; after submit fills them it is.
        assertFalse(screen.findViewById(R.id.update_password).isClickable());
        submit("123456", "123456", "123456");
        UserTests.toast("原密码和新密码一致！");
        assertTrue(screen.findViewById(R.id.update_password).isClickable());
        submit("111111", "654321", "654321");
        UserTests.toast("原密码错误");
        assertFalse(screen.isFinishing());
    }
}
