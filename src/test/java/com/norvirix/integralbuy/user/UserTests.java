package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the tests of the account screens share. */
final class UserTests {
    private UserTests() {
    }

    /** Logs in as test/123456 through the app's LoginManager, as the login screens do. */
    static void login() {
        LoginManager.getInstance().exitLogin();
        ServerTest.login();
        ShadowToast.reset();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that activity started last; fails when it is of another class. */
    static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Waits for a toast with exactly this text. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
