/*
 * Exercises the settings screen: version label, cache size and clearing, the push switch, the
 * update check and the about page. It also checks that the logout entry appears only when logged
 * in, and that the FAQ list opens one answer at a time. Activities are started through UserTests.
 * Each click that should open a screen is checked with UserTests.next, which fails on a different
 * target class. The FAQ rows are driven through the list adapter by the row, click and open
 * helpers.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.setting.AboutActivity_;
import com.norvirix.integralbuy.ui.activity.setting.CommonQuestionActivity_;
import com.norvirix.integralbuy.ui.activity.setting.SettingActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class SettingTest extends ServerTest {

    /**
     * Each call builds a new activity, so what it shows is reloaded rather than left over in an
     * earlier view.
     */
    private static SettingActivity_ openSettings() {
        return UserTests.start(SettingActivity_.class, SettingActivity_.intent(RuntimeEnvironment.getApplication()).get());
    }

    @Test
    public void pushSwitchIsSavedCacheIsClearedAndVersionIsChecked() throws Exception {
        UserTests.login();
        // This writes 3 * 1024 zero bytes into the cache directory, so the cache label has
        // something to count and shows a KB figure.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "userb-cache"))) {
            out.write(new byte[3 * 1024]);
        }
        ActivityController<SettingActivity_> controller = Robolectric.buildActivity(SettingActivity_.class,
                SettingActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        SettingActivity_ settings = controller.get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        TextView cache = settings.findViewById(R.id.tv_cache);
        // The label text is the failure message, so a wrong unit shows what was displayed.
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("KB"));
        settings.findViewById(R.id.layout_deletecache).performClick();
        UserTests.toast("清除缓存成功");
        // After clearing, the label reads "0B".
        assertEquals("0B", cache.getText().toString());

        CheckBox push = settings.findViewById(R.id.cb_is_open_push);
        assertTrue(push.isChecked());
        push.performClick();
        controller.pause().stop().destroy();
        // Push starts checked, and one click turns it off. A new settings screen, opened after the
        // first is destroyed, still shows it off, so the choice was stored and not only held by
        // the checkbox.
        assertFalse(((CheckBox) openSettings().findViewById(R.id.cb_is_open_push)).isChecked());

        settings = openSettings();
        settings.findViewById(R.id.layout_update_ver).performClick();
        // The update check answers with the "already the latest version" toast.
        UserTests.toast("当前版本已是最新版本");
        settings.findViewById(R.id.layout_about_integral).performClick();
        AboutActivity_ about = UserTests.start(AboutActivity_.class, next(settings, AboutActivity_.class));
        assertEquals("关于积分购", ((TextView) about.findViewById(R.id.normal_toolbar_title)).getText().toString());
        TextView name = about.findViewById(R.id.about_appname);
        waitFor(() -> "积分购 V1.0".equals(name.getText().toString()));
    }

    @Test
    public void logoutShowsOnlyWhenLoggedInAndEndsTheSession() {
        // Logs out first, so the hidden state is checked on a known logout.
        LoginManager.getInstance().exitLogin();
        assertEquals(View.GONE, openSettings().findViewById(R.id.exit_login).getVisibility());
        UserTests.login();
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.exit_login).performClick();
        assertFalse(LoginManager.getInstance().isLogined());
        // After logout, settings starts the main screen at pos 4 and finishes itself.
        assertEquals(4, next(settings, MainActivity_.class).getIntExtra("pos", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void questionsOpenOneAnswerAtATime() {
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.layout_question).performClick();
        CommonQuestionActivity_ faq = UserTests.start(CommonQuestionActivity_.class, next(settings, CommonQuestionActivity_.class));
        ListView list = faq.findViewById(R.id.listview_question);
        // The questions load asynchronously, so the test waits until the adapter holds 3 rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("什么是夺宝？", ((TextView) row(list, 0).findViewById(R.id.question_title)).getText().toString());
        click(list, 0);
        // Worked example: clicking row 0 opens only its answer, giving "100". Clicking row 2 then
        // closes row 0 and opens row 2, giving "001". Clicking row 2 again closes it, giving
        // "000".
        assertEquals("100", open(list));
        click(list, 2);
        assertEquals("001", open(list));
        click(list, 2);
        assertEquals("000", open(list));
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view, so each check reflects the
        // adapter's current state.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // The position is passed as the row id too.
        list.performItemClick(row(list, position), position, position);
    }

    /** For each row, 1 when its answer shows. */
    private static String open(ListView list) {
        // One digit per row, in list order; "010" would mean only row 1 shows its answer.
        StringBuilder open = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            open.append(row(list, i).findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return open.toString();
    }
}
