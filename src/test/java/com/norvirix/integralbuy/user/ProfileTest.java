/*
 * Checks that the profile screen shows the logged-in user's nickname, id, username and mobile once
 * they load from the server, and that each row opens its editor with the right extras. A load
 * refused because of a logged-out session must show the session toast and dismiss the loading
 * dialog.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.AddressActivity_;
import com.norvirix.integralbuy.ui.activity.user.UpdatePasswordActivity_;
import com.norvirix.integralbuy.ui.activity.user.UserInfoActivity_;
import com.norvirix.integralbuy.ui.activity.user.UserinfoNicknameActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends ServerTest {

    @Test
    public void profileShowsTheUserAndOpensItsEditors() {
        UserTests.login();
        UserInfoActivity_ info = UserTests.start(UserInfoActivity_.class, UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        TextView nickname = info.findViewById(R.id.tv_userinfo_nickname);
        // The fields load asynchronously; a non-empty nickname marks the end of the load.
        waitFor(() -> nickname.getText().length() > 0);
        assertEquals("试用用户", nickname.getText().toString());
        assertEquals("10001", ((TextView) info.findViewById(R.id.tv_userinfo_userid)).getText().toString());
        assertEquals("test", ((TextView) info.findViewById(R.id.user_info_username)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_userinfo_mobile)).getText().toString());

        info.findViewById(R.id.layout_userinfo_nickname).performClick();
        // The current nickname goes to the editor as an extra, which the editor uses to prefill
        // its field.
        assertEquals("试用用户", next(info, UserinfoNicknameActivity_.class).getStringExtra("nickname"));
        info.findViewById(R.id.layout_userinfo_password).performClick();
        next(info, UpdatePasswordActivity_.class);
        info.findViewById(R.id.layout_userinfo_adress).performClick();
        // The address row passes operateType 1; -1 is returned only if the extra is missing.
        assertEquals(1, next(info, AddressActivity_.class).getIntExtra("operateType", -1));
    }

    @Test
    public void aFailedLoadEndsTheLoading() {
        LoginManager.getInstance().exitLogin(); // the server answers 401
        UserTests.start(UserInfoActivity_.class, UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        UserTests.toast("登录失效，请重新登录");
        // The latest dialog is the loading one, and a failed load must dismiss it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
