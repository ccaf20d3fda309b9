/*
 * Tests the nickname editor, which opens prefilled from the nickname extra and saves only names
 * whose length, with each Chinese character counting as 2, lies from 4 to 20. A save that passes
 * this check goes to the server, finishes the screen and is then read back through the profile
 * screen. The last test logs out so that the server refuses the save, and checks that the loading
 * dialog is dismissed.
 */
package com.norvirix.integralbuy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.user.UserInfoActivity_;
import com.norvirix.integralbuy.ui.activity.user.UserinfoNicknameActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NicknameTest extends ServerTest {

    private UserinfoNicknameActivity_ open() {
        // The nickname extra is what prefills the field.
        return UserTests.start(UserinfoNicknameActivity_.class,
                UserinfoNicknameActivity_.intent(RuntimeEnvironment.getApplication()).extra("nickname", "试用用户").get());
    }

    @Test
    public void newNicknameIsSavedAndShownInTheProfile() {
        UserTests.login();
        UserinfoNicknameActivity_ screen = open();
        EditText field = screen.findViewById(R.id.ed_nickname);
        assertEquals("试用用户", field.getText().toString());
        // "abc" counts 3, below the lower bound of 4, so the screen stays open.
        field.setText("abc");
        screen.findViewById(R.id.tv_save_nickname).performClick();
        UserTests.toast("请输入4-20个字符");
        assertFalse(screen.isFinishing());

        // Four Chinese characters count 8; the surrounding spaces must be trimmed, because the
        // profile shows the name without them.
        field.setText(" 夺宝达人 ");
        screen.findViewById(R.id.tv_save_nickname).performClick();
        waitFor(screen::isFinishing);
        UserTests.toast("修改成功");
        // A fresh profile screen reloads from the server, which shows that the new name was really
        // saved.
        UserInfoActivity_ info = UserTests.start(UserInfoActivity_.class, UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        TextView shown = info.findViewById(R.id.tv_userinfo_nickname);
        waitFor(() -> "夺宝达人".equals(shown.getText().toString()));
    }

    @Test
    public void lengthCountsChineseAsTwoAndTheClearIconFollowsTheText() {
        UserTests.login();
        UserinfoNicknameActivity_ screen = open();
        EditText field = screen.findViewById(R.id.ed_nickname);
        View clear = screen.findViewById(R.id.image_view_clear);
        // 11 Chinese characters count as 22, over the limit of 20
        field.setText("一二三四五六七八九十百");
        screen.findViewById(R.id.tv_save_nickname).performClick();
        UserTests.toast("请输入4-20个字符");
        // The clear icon shows whenever the field holds text and hides once it is empty.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // 2 Chinese characters count as 4, the lower bound
        field.setText("夺宝");
        screen.findViewById(R.id.tv_save_nickname).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSaveEndsTheLoading() {
        LoginManager.getInstance().exitLogin(); // the server answers 401
        UserinfoNicknameActivity_ screen = open();
        screen.findViewById(R.id.tv_save_nickname).performClick();
        UserTests.toast("登录失效，请重新登录");
        // The latest dialog is the loading one, and a failed save must dismiss it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
