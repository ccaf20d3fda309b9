package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.MyVoucherActivity_;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity_;
import com.norvirix.integralbuy.ui.activity.setting.SettingActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.NoticeActivity_;
import com.norvirix.integralbuy.ui.activity.user.UserInfoActivity_;
import com.norvirix.integralbuy.ui.fragment.LoginFragment;
import com.norvirix.integralbuy.ui.fragment.UserFragment;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyTabTest extends ServerTest {

    private MainActivity_ main;

    /** The child that the "My" tab's UserPartFragment holds in user_container. */
    private Fragment openTab() {
        main = UserTests.start(MainActivity_.class, MainActivity_.intent(RuntimeEnvironment.getApplication()).pos(4).get());
        Fragment part = main.getSupportFragmentManager().findFragmentByTag("fMy");
        return part.getChildFragmentManager().findFragmentById(R.id.user_container);
    }

    @Test
    public void loggedInTabShowsUserBalanceDotUnreadCountAndEntries() {
        UserTests.login();
        View tab = openTab().getView();
        TextView name = tab.findViewById(R.id.tv_user_name);
        TextView hint = tab.findViewById(R.id.notice_hint);
        waitFor(() -> name.getText().length() > 0 && hint.getVisibility() == View.VISIBLE);
        assertEquals("试用用户", name.getText().toString());
        assertEquals("500.0", ((TextView) tab.findViewById(R.id.tv_integral_count)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ic_redpacet_hint).getVisibility());
        // 2 system notices never opened here + 1 unread member notice
        assertEquals("3", hint.getText().toString());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.layout_to_login_register).getVisibility());

        tab.findViewById(R.id.tv_user_name).performClick();
        next(main, UserInfoActivity_.class);
        tab.findViewById(R.id.layout_redpacket).performClick();
        next(main, MyVoucherActivity_.class);
        tab.findViewById(R.id.iv_user_message).performClick();
        next(main, NoticeActivity_.class);
        tab.findViewById(R.id.iv_user_setting).performClick();
        next(main, SettingActivity_.class);
    }

    @Test
    public void unreadCountSkipsSeenNoticesAndEntriesAskForLoginWhenLoggedOut() {
        LoginManager.getInstance().exitLogin();
        assertTrue(openTab() instanceof LoginFragment);

        UserTests.login();
        NoticeListBean seen = new NoticeListBean();
        seen.id = 1;
        NoticeDBHelper.getInstance().add(seen);
        Fragment user = openTab();
        assertTrue(user instanceof UserFragment);
        TextView hint = user.getView().findViewById(R.id.notice_hint);
        waitFor(() -> "2".equals(hint.getText().toString()));

        // the session ends while the tab is open: its entries now ask for a login
        LoginManager.getInstance().exitLogin();
        user.getView().findViewById(R.id.layout_snatch_record).performClick();
        next(main, LoginActivity_.class);
        UserTests.login();
        user.getView().findViewById(R.id.layout_snatch_record).performClick();
        next(main, SnatchRecordActivity_.class);
    }
}
