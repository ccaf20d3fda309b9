/*
 * Checks that a login lives on in the "token_cache" preferences across a simulated process
 * restart, and that logout from settings removes it. It also checks that a saved login the server
 * refuses is dropped once the main screen loads. restart() imitates a new process by wiping the
 * in-memory login and running BaseApp.onCreate again, so that any login after it must come from
 * the preferences.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.LoginTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.setting.SettingActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionTest extends ServerTest {

    @Test
    public void loginSurvivesRestartAndLogoutInSettingsEndsIt() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // With no login, the settings screen hides its logout entry.
        assertEquals(View.GONE, settings.findViewById(R.id.exit_login).getVisibility());

        LoginManager.getInstance().login(BaseApp.getInstance(), "13800000001", "123456", null);
        // The login call returns before the server replies, so the test waits for the flag.
        waitFor(() -> LoginManager.getInstance().isLogined());
        restart();
        assertTrue(LoginManager.getInstance().isLogined());
        // After restart the member id comes back from the preferences, not from the earlier
        // in-memory state.
        assertEquals("10001", LoginStatusCache.mid);
        // A profile query made after the restart must get retcode 1 with the restored login.
        assertEquals(1, post("/inter/member/queryMemberInfo.do").get("retcode").getAsInt());

        Activity logout = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        logout.findViewById(R.id.exit_login).performClick();
        assertTrue(logout.isFinishing());
        assertFalse(LoginManager.getInstance().isLogined());
        // Logout empties the whole token_cache file, not just the token.
        assertTrue(prefs().getAll().isEmpty());
        // Logout sends the user to the main screen at pos 4.
        assertEquals(4, shadowOf(logout).getNextStartedActivity().getIntExtra("pos", -1));
        restart();
        assertFalse(LoginManager.getInstance().isLogined());
    }

    /** A saved login the server no longer knows: a stale token answers 401, a gone user "用户不存在". */
    @Test
    public void serverRefusalLogsOut() {
        // There are two saved logins. The first is the known member 10001 with a token the server
        // does not hold. The second is member 99999, for whom queryMemberInfo.do throws "user does
        // not exist" because no user has that id.
        for (String[] saved : new String[][]{{"10001", "stale-token"}, {"99999", "any-token"}}) {
            prefs().edit().putString("mid", saved[0]).putString("userid", saved[0])
                    .putString("token", saved[1]).putString("mobile", "13800000001").commit();
            restart();
            // Restoring trusts the preferences without asking the server, so the app counts as
            // logged in until the main screen checks.
            assertTrue(LoginManager.getInstance().isLogined());
            Robolectric.buildActivity(MainActivity_.class).setup();
            waitFor(() -> !LoginManager.getInstance().isLogined());
            // The refusal also empties the preferences, so the next pass starts with only the keys
            // it writes itself.
            assertTrue(prefs().getAll().isEmpty());
        }
    }

    /** What a new process does at start: the app's onCreate loads the saved login. */
    private static void restart() {
        // Both the cache and the flag are cleared before onCreate. Otherwise a login left in
        // memory would pass the asserts without proving it was reloaded from storage.
        LoginStatusCache.clear();
        LoginManager.getInstance().setLogined(false);
        BaseApp.getInstance().onCreate();
    }

    private static SharedPreferences prefs() {
        return BaseApp.getInstance().getSharedPreferences("token_cache", Context.MODE_PRIVATE);
    }
}
