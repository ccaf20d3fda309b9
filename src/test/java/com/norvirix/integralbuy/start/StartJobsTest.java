/*
 * Checks what happens from launch to the main screen. SplashActivity routes to the welcome pages,
 * the start ad, login or the lottery detail. StartActivity and StartFragment show the server's ad
 * or a default image and then leave for main. The first main screen asks about push; MainActivity_
 * has five tabs, a cart badge and a double-back exit; and a version check runs. Started activities
 * are read from the application shadow through next(), and time is moved with idle(), which
 * advances the main looper's clock. Tests that swap the static API.QUERY_SLI_START restore it in
 * finally, so later tests see the real address.
 */
package com.norvirix.integralbuy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.StartBean;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SplashActivity;
import com.norvirix.integralbuy.ui.activity.StartActivity;
import com.norvirix.integralbuy.ui.activity.WelcomeActivity;
import com.norvirix.integralbuy.ui.activity.setting.SettingActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.ui.fragment.StartFragment;
import com.norvirix.integralbuy.ui.fragment.StartFragment_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;
import com.norvirix.integralbuy.utils.old.SettingLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;

/** Start jobs: launch routing, start ad, push opt-in, main shell, version check. */
public class StartJobsTest extends ServerTest {

    @Before
    public void loggedOut() throws Exception {
        LoginManager.getInstance().exitLogin();
        Field helper = AddCartDBHelper.class.getDeclaredField("mDBHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    // Job 1: the first launch shows the welcome pages, whose last page opens main; later ones the start ad.
    @Test
    public void launchRouting() {
        // With no extra, the first launch goes to the welcome pages. The last assertion shows that
        // a later launch goes to StartActivity, so the first launch is remembered.
        assertEquals(WelcomeActivity.class.getName(), launch(null).getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        // The pager is moved to its third page and idled so that page is laid out. Any child with
        // a click listener is then clicked, since the pager's children carry no page index.
        pager.setCurrentItem(2);
        idle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        Intent main = next();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        // isFirst tells main it came from the welcome pages; the push opt-in tests use the same
        // extra to trigger the question.
        assertTrue(main.getBooleanExtra("isFirst", false));
        assertEquals(StartActivity.class.getName(), launch(null).getComponent().getClassName());
    }

    @Test
    public void pushClickOpensLotteryDetailOrLoginWithOid() {
        // A push click carries JSON with an oid. Signed out, it leads to login and keeps the oid;
        // signed in, it leads straight to the lottery detail.
        Intent login = launch("{\"oid\":\"5\"}");
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("5", login.getStringExtra("oid"));
        login();
        Intent detail = launch("{\"oid\":\"7\"}");
        assertEquals(LotteryDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("oid"));
    }

    // Job 2: the server's ad with its skip countdown, then main after 5 s.
    @Test
    public void startAdThenMain() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // text_skip exists only once the ad fragment is shown, so its presence means the start
        // request has answered.
        waitFor(() -> start.findViewById(R.id.text_skip) != null);
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_cover).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.start_no_data).getVisibility());
        // After 1.5 s the skip label counts down and nothing has started yet. After 5.5 s in all,
        // main has started and the activity is finishing.
        idle(1500);
        assertTrue(((TextView) start.findViewById(R.id.text_skip)).getText().toString().startsWith("跳过("));
        assertNull(next());
        idle(4000);
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startAdRules() {
        // Skip leaves at once; a tap on the ad opens main and follows its link (inner,0,2: goods 2).
        Activity skip = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> skip.findViewById(R.id.text_skip) != null);
        skip.findViewById(R.id.text_skip).performClick();
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        Activity tap = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> tap.findViewById(R.id.start_cover) != null);
        tap.findViewById(R.id.start_cover).performClick();
        Intent detail = next(); // the latest started first
        assertEquals(DetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", -1));
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        // The activity was already left by the tap, so its timer must not start main again, even 6
        // s later.
        idle(6000);
        assertNull(next());
        // Without an ad the default image shows for 1 s.
        String address = API.QUERY_SLI_START;
        // With the address changed, the start request brings back no ad, so the default image
        // shows and text_skip stays hidden.
        API.QUERY_SLI_START = address + "-none";
        try {
            Activity none = Robolectric.buildActivity(StartActivity.class).setup().get();
            waitFor(() -> none.findViewById(R.id.start_no_data) != null);
            assertEquals(View.VISIBLE, none.findViewById(R.id.start_no_data).getVisibility());
            assertEquals(View.GONE, none.findViewById(R.id.text_skip).getVisibility());
            // Waiting 1.1 s covers the 1 s display of the default image.
            idle(1100);
            assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
        } finally {
            API.QUERY_SLI_START = address;
        }
    }

    @Test
    public void startAnswerAfterLeavingShowsOnReturn() throws Exception {
        // The start request is answered (here it fails) only after the screen has been left.
        String address = API.QUERY_SLI_START;
        ActivityController<StartActivity> start;
        // The socket takes a connection but never answers, and it closes when the try block ends.
        // So the request fails only after the activity has been stopped and its state saved.
        try (ServerSocket silent = new ServerSocket(0)) {
            API.QUERY_SLI_START = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            start = Robolectric.buildActivity(StartActivity.class).setup();
            start.pause().stop().saveInstanceState(new Bundle());
        } finally {
            API.QUERY_SLI_START = address;
        }
        waitForRequests();
        // On return, the no-data view must be visible, so a failure that arrived while the screen
        // was stopped is not lost.
        start.restart().resume();
        assertEquals(View.VISIBLE, start.get().findViewById(R.id.start_no_data).getVisibility());
    }

    @Test
    public void recreationKeepsOneStartFragment() {
        String address = API.QUERY_SLI_START;
        API.QUERY_SLI_START = address + "-none";
        try {
            // Without an ad, recreate must leave exactly one start fragment.
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            waitFor(() -> start.get().findViewById(R.id.start_no_data) != null);
            start.recreate();
            waitForRequests();
            assertEquals(1, start.get().getSupportFragmentManager().getFragments().size());
        } finally {
            API.QUERY_SLI_START = address;
        }
    }

    @Test
    public void leavingTheSplashStopsItsTimers() {
        ActivityController<StartActivity> ad = Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> ad.get().findViewById(R.id.text_skip) != null);
        // Destroying the ad screen before its 5 s timer ends must stop that timer, so no start is
        // recorded even after 6 s.
        ad.pause().stop().destroy();
        idle(6000);
        assertNull(next());
        // The same holds for a bare NODATA StartFragment in a plain FragmentActivity: its 1 s
        // timer must not fire after destroy.
        ActivityController<FragmentActivity> none = Robolectric.buildActivity(FragmentActivity.class).setup();
        none.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                StartFragment_.builder().type(StartFragment.NODATA).build()).commitNow();
        none.pause().stop().destroy();
        idle(1100);
        assertNull(next());
    }

    @Test
    public void httpsAdLinkOpensOnTap() {
        StartBean ad = new StartBean();
        ad.setAd_link("https://example.com/ad");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                StartFragment_.builder().type(StartFragment.HAVEDATA).data(ad).build()).commitNow();
        // An https ad link opens with ACTION_VIEW. That intent is read first and main second,
        // because next() returns the latest start first.
        host.findViewById(R.id.start_cover).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/ad", view.getDataString());
        assertEquals(MainActivity_.class.getName(), next().getComponent().getClassName());
    }

    // Job 3: the first main screen asks about push; the answer is kept across starts.
    @Test
    public void pushOptInLasts() {
        // isFirst shows the dialog tagged isOpenPushDialog. Reloading the settings afterwards
        // proves that closing it saved push as off, not just held it in memory.
        MainActivity_ main = main(MainActivity_.intent(app()).isFirst(true).get());
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("isOpenPushDialog");
        dialog.getDialog().findViewById(R.id.close_push).performClick();
        SettingLoader.getInstance().loadSetting();
        assertFalse(SettingLoader.getInstance().isOpenPush());
    }

    @Test
    public void pushOptInRules() {
        // Allow keeps push on; no answer within 15 s counts as allow.
        SettingLoader.getInstance().setIsOpenPush(false);
        // Push is saved as off first, so a later true can only come from the dialog.
        SettingLoader.getInstance().saveSetting();
        MainActivity_ main = main(MainActivity_.intent(app()).isFirst(true).get());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("isOpenPushDialog"))
                .getDialog().findViewById(R.id.open_push).performClick();
        SettingLoader.getInstance().loadSetting();
        assertTrue(SettingLoader.getInstance().isOpenPush());
        SettingLoader.getInstance().setIsOpenPush(false);
        SettingLoader.getInstance().saveSetting();
        MainActivity_ again = main(MainActivity_.intent(app()).isFirst(true).get());
        // 15.5 s without an answer passes the 15 s limit; the dialog is removed and push is saved
        // as on.
        idle(15500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("isOpenPushDialog"));
        SettingLoader.getInstance().loadSetting();
        assertTrue(SettingLoader.getInstance().isOpenPush());
        // Without isFirst nothing is asked.
        assertNull(main(MainActivity_.intent(app()).get()).getSupportFragmentManager().findFragmentByTag("isOpenPushDialog"));
    }

    @Test
    public void pushAskLeftUnansweredKeepsTheSetting() {
        SettingLoader.getInstance().setIsOpenPush(false);
        SettingLoader.getInstance().saveSetting();
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(app()).isFirst(true).get()).setup();
        // The 15 s limit must not apply after main is destroyed, so the saved setting is still off
        // 15.5 s later.
        idle(100);
        main.pause().stop().destroy();
        idle(15500);
        SettingLoader.getInstance().loadSetting();
        assertFalse(SettingLoader.getInstance().isOpenPush());
    }

    // Job 4: five tabs, the pos extra, the cart badge from the local cart, back twice to leave.
    @Test
    public void mainShell() {
        // One local cart entry, added while signed out, must show as 1 on the cart tab's badge.
        AddCartDBHelper.getInstance().add(new AddCartBean(1, 1, 1, 200, 100, "智能手机 64G", "img/cover/1.png", 1));
        // MAIN_CART selects tab 3, the cart, and only that tab's fragment is visible.
        MainActivity_ main = main(MainActivity_.intent(app()).pos(MainActivity_.MAIN_CART).get());
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertTrue(main.fragmentSwitcher.getFragmentAt(3) instanceof CartFragment);
        assertTrue(main.fragmentSwitcher.getFragmentAt(3).isVisible());
        assertFalse(main.fragmentSwitcher.getFragmentAt(0).isVisible());
        assertEquals("1", badge(main).getText().toString());
        // Every tracked activity is finished on the way out, not only some of them.
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // Two settings screens are opened so the exit can be seen to finish each of them.
        Activity settingsAgain = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // The first back press only warns with a toast, and main stays open.
        main.onBackPressed();
        assertEquals("再按一次退出积分购", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back press ends the process with System.exit. A SecurityManager that allows
        // everything except exit turns that call into an exception carrying the status, so the
        // test can check that the status was 0.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app should leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in all cases, so later tests run under the usual
            // rules.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing() && settings.isFinishing() && settingsAgain.isFinishing());
        // Leaving also empties the local cart.
        assertTrue(AddCartDBHelper.getInstance().queryAll().isEmpty());
    }

    @Test
    public void mainShellRules() {
        // Logged in, the badge counts the server's cart: a quick add from the home grid shows 1.
        AddCartDBHelper.getInstance().add(new AddCartBean(1, 1, 1, 200, 100, "智能手机 64G", "img/cover/1.png", 1));
        // Signed in, the two local entries do not show: the badge stays hidden until the server
        // cart holds an item.
        AddCartDBHelper.getInstance().add(new AddCartBean(2, 2, 1, 50, 25, "蓝牙耳机", "img/cover/2.png", 1));
        login();
        MainActivity_ main = main(MainActivity_.intent(app()).get());
        assertEquals(View.GONE, badge(main).getVisibility());
        waitFor(() -> main.findViewById(R.id.snatch_list_item_add) != null);
        main.findViewById(R.id.snatch_list_item_add).performClick();
        // Each poll idles the looper for 100 ms, so the add request's callback and the badge
        // update get to run.
        waitFor(() -> {
            idle(100);
            return badge(main).getVisibility() == View.VISIBLE;
        });
        assertEquals("1", badge(main).getText().toString());
        // A session whose user the server doesn't know is ended by the user-info check.
        LoginStatusCache.token = "gone";
        // The bogus mid must be wiped by sign-out, so an empty mid is the end state checked.
        LoginStatusCache.mid = "99999";
        main(MainActivity_.intent(app()).get());
        waitFor(() -> !LoginManager.getInstance().isLogined());
        assertEquals("", LoginStatusCache.mid);
    }

    // Job 5: the version check; an equal version says it is the latest (settings only).
    @Test
    public void versionCheckFromSettings() {
        // With the installed version equal to the server's, the settings check only shows the
        // latest-version toast.
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.layout_update_ver).performClick();
        waitFor(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // The installed app is 0.9, the server has 1.0: main offers it, OK opens its url.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        // The installed versionName is lowered through the package manager shadow, so main's check
        // sees the server version as newer.
        main(MainActivity_.intent(app()).get());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("升级提示", ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertEquals("当前版本", ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        // The positive button opens the apk url with ACTION_VIEW and dismisses the dialog.
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionsCompareSegmentBySegmentAsNumbers() throws Exception {
        // The installed app is 1.9, the server has 1.10: 10 is above 9, so main offers it.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
        // The server's version code is replaced by reflection on its state object. A text compare
        // would put 1.10 below 1.9, because "1.1" sorts before "1.9"; the dialog showing proves
        // the parts are compared as numbers.
        Object version = field(field(server, "state"), "version");
        Field code = version.getClass().getDeclaredField("code");
        code.setAccessible(true);
        code.set(version, "1.10");
        main(MainActivity_.intent(app()).get());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("升级提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString());
    }

    private static Object field(Object owner, String name) throws Exception {
        // Reads a field declared on the object's own class, not an inherited one, bypassing access
        // checks.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next() {
        // Pops the latest activity start recorded on the application, or returns null when none is
        // left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the launcher, from a push click when customContent is set; returns what it starts. */
    private static Intent launch(String customContent) {
        Intent intent = new Intent(app(), SplashActivity.class);
        // The push click is simulated by putting the custom content JSON into the extra the
        // launcher reads.
        if (customContent != null) intent.putExtra("com.tencent.android.tpush.CUSTOM_CONTENT", customContent);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash must finish right after routing; the intent it started is what the caller
        // checks.
        assertTrue(splash.isFinishing());
        return next();
    }

    private static MainActivity_ main(Intent intent) {
        // After setup, 100 ms of idling lets the work main posts during startup run, such as
        // showing the push dialog.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        idle(100);
        return main;
    }

    private static TextView badge(MainActivity_ main) {
        // The badge is tab_text_hint inside the custom view of tab 3, the cart tab.
        return ((android.support.design.widget.TabLayout) main.findViewById(R.id.main_tab_layout))
                .getTabAt(3).getCustomView().findViewById(R.id.tab_text_hint);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; each timed check
        // in these tests goes through it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
