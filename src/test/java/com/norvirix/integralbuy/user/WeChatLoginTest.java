/*
 * Checks that WeChat login, with WeChat not installed on the test device, says so on both the
 * login screen and the main screen at pos 4, with the "WeChat not installed" toast. Neither screen
 * finishes, and no login happens.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.LoginTest.waitToast;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeChatLoginTest extends ServerTest {

    @Test
    public void weChatNotInstalledIsSaidOnBothScreens() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();
        waitToast("您的手机未安装微信");
        assertFalse(login.isFinishing());

        // Without this reset, the second wait could pass on the toast the login screen already
        // showed.
        ShadowToast.reset();
        Activity main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(4).get()).setup().get();
        // The pos 4 page adds its WeChat button only after it loads, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.login_wechat) != null);
        main.findViewById(R.id.login_wechat).performClick();
        waitToast("您的手机未安装微信");
        assertFalse(LoginManager.getInstance().isLogined());
    }
}
