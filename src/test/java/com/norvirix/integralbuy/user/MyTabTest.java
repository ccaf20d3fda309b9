/*
 * Checks the My tab of the main screen, whose content depends on the session: LoginFragment while
 * logged out, UserFragment once logged in. openTab starts MainActivity_ at pos 4 and looks up the
 * child fragment held in user_container by the fragment tagged fMy, storing the activity in main
 * so that next can check what each click starts. Each test sets the session through UserTests or
 * LoginManager before opening the tab, because the child is chosen when the tab opens.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

public class MyTabTest extends ServerTest {

    /**
     * Set by every openTab call; next reads the started activities from it.
     */
    private MainActivity_ main;

    /** The child that the "My" tab's UserPartFragment holds in user_container. */
    private Fragment openTab() {
        main = UserTests.start(MainActivity_.class, MainActivity_.intent(RuntimeEnvironment.getApplication()).pos(4).get());
        Fragment part = main.getSupportFragmentManager().findFragmentByTag("fMy");
        // The child is looked up by container id, because the child shown there differs with the
        // session.
        return part.getChildFragmentManager().findFragmentById(R.id.user_container);
    }

    @Test
    public void loggedInTabShowsUserBalanceDotUnreadCountAndEntries() {
        UserTests.login();
        View tab = openTab().getView();
        TextView name = tab.findViewById(R.id.tv_user_name);
        TextView hint = tab.findViewById(R.id.notice_hint);
        // The name and the unread count load asynchronously and separately, so the test waits for
        // both before asserting.
        waitFor(() -> name.getText().length() > 0 && hint.getVisibility() == View.VISIBLE);
        assertEquals("试用用户", name.getText().toString());
        // The balance is shown with a decimal part, so 500 appears as "500.0".
        assertEquals("500.0", ((TextView) tab.findViewById(R.id.tv_integral_count)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ic_redpacet_hint).getVisibility());
        // 2 system notices never opened here + 1 unread member notice
        assertEquals("3", hint.getText().toString());
        // The prompt to log in or register is invisible while a session exists.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.layout_to_login_register).getVisibility());

        // Each entry must start its own screen; next fails if another class was started.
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
        // Storing notice id 1 locally marks that system notice as seen, so the count drops from 3
        // to 2.
        NoticeListBean seen = new NoticeListBean();
        seen.id = 1;
        NoticeDBHelper.getInstance().add(seen);
        Fragment user = openTab();
        assertTrue(user instanceof UserFragment);
        TextView hint = user.getView().findViewById(R.id.notice_hint);
        waitFor(() -> "2".equals(hint.getText().toString()));

        // the session ends while the tab is open: its entries now ask for a login
        LoginManager.getInstance().exitLogin();
        // The tab's entries check the session at click time, not when the tab opened, so the same
        // view now leads to the login screen.
        user.getView().findViewById(R.id.layout_snatch_record).performClick();
        next(main, LoginActivity_.class);
        UserTests.login();
        user.getView().findViewById(R.id.layout_snatch_record).performClick();
        next(main, SnatchRecordActivity_.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitBackgroundIsBlurred() throws Exception {
        UserTests.login();
        SimpleDraweeView background = openTab().getView().findViewById(R.id.blured_img_holder);
        waitFor(() -> background.getController() != null);
        // Reflection reaches the ImageRequest captured by the controller's data-source supplier,
        // so that its postprocessor can be run directly.
        Field supplier = PipelineDraweeController.class.getDeclaredField("mDataSourceSupplier");
        supplier.setAccessible(true);
        Object source = supplier.get(background.getController());
        Field request = source.getClass().getDeclaredField("val$imageRequest");
        request.setAccessible(true);
        // A 21 by 21 bitmap with a single white pixel at its centre (10, 10); a new ARGB_8888
        // bitmap starts out transparent, and process changes it in place.
        Bitmap dot = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        dot.setPixel(10, 10, Color.WHITE);
        ((BasePostprocessor) ((ImageRequest) request.get(source)).getPostprocessor()).process(dot);
        // a blur spreads the lone white dot into its neighbours
        assertNotEquals(Color.WHITE, dot.getPixel(10, 10));
    }

    @Test
    public void recreatedTabKeepsOneChild() {
        UserTests.login();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(RuntimeEnvironment.getApplication()).pos(4).get()).setup();
        // The recreated activity must not add a second child to the fMy fragment; exactly one is
        // expected after pending requests finish.
        controller.recreate();
        waitForRequests();
        Fragment part = controller.get().getSupportFragmentManager().findFragmentByTag("fMy");
        assertEquals(1, part.getChildFragmentManager().getFragments().size());
    }
}
