/*
 * Exercises the home page inside MainActivity against the test server: the goods list and its sort
 * tabs, the banner and winner-notice ticker, the shortcut buttons and quick add to cart. Each test
 * starts logged out through HomeTestBase, opens MainActivity at tab 0 and waits for the
 * RecyclerView to hold seven goods. Several tests reach into HomeNewFragment, found under tag
 * fHome, by reflection on its private fields and methods. This sets up paging, notice and list
 * states that would otherwise need many requests, so renaming those members makes the tests fail.
 * The badge on tab 3 of the main tab bar is the shared observable for quick add.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SearchActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.SortActivity_;
import com.norvirix.integralbuy.ui.activity.setting.CommonQuestionActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.fragment.HomeNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends HomeTestBase {

    /**
     * Returns the title of the first row, or null while that row has no bound view holder, so it
     * can be used inside waitFor conditions.
     */
    private static String goodsTitle(RecyclerView list) {
        return titleAt(list, 0, R.id.snatch_list_item_title);
    }

    @Test
    public void homeShowsBannerTickerAndSortedGoods() throws Exception {
        MainActivity activity = main(0);
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        // Waits for the first load to bring all seven goods.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // popularity (issue number) first
        assertEquals("话费充值卡 10元", goodsTitle(list));

        ConvenientBanner<?> banner = activity.findViewById(R.id.home_convenient_banner_new);
        // The banner's first child is its ViewPager. Its three pages come from the server, and
        // auto-turning must already be running.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertTrue(banner.isTurning());
        TextSwitcher ticker = activity.findViewById(R.id.home_lottery_notice_new);
        // The ticker's current view is null until the first notice is set, hence the null check
        // before its text is read.
        waitFor(() -> ticker.getCurrentView() != null
                && ((TextView) ticker.getCurrentView()).getText().toString().startsWith("恭喜"));

        // a tap on the first banner ("inner,1") opens that issue
        settle(20);
        // The click relies on settle(20) having let the pager lay out its pages; without that,
        // getChildAt(0) can be null.
        pager.getChildAt(0).performClick();
        Intent detail = next(activity);
        assertEquals(DetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));

        TabLayout tabs = activity.findViewById(R.id.home_tab_layout_new);
        HomeNewFragment home = (HomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("fHome");
        // currentPage is reached by reflection. A value of 3 lets the assertion after the tab
        // change tell a reset apart from a counter left untouched.
        Field page = HomeNewFragment.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        page.setInt(home, 3); // as after two load-mores
        tabs.getTabAt(1).select();
        waitFor(() -> "游戏点卡 30元".equals(goodsTitle(list)));
        // a change of sort starts paging again from page 1
        assertEquals(1, page.getInt(home));

        // Tab 3's first selection puts 轻薄笔记本电脑 first. Two further selections must toggle to 话费充值卡
        // 10元 and back.
        tabs.getTabAt(3).select();
        waitFor(() -> "轻薄笔记本电脑".equals(goodsTitle(list)));
        // reselecting the last tab flips the order
        tabs.getTabAt(3).select();
        waitFor(() -> "话费充值卡 10元".equals(goodsTitle(list)));
        tabs.getTabAt(3).select();
        waitFor(() -> "轻薄笔记本电脑".equals(goodsTitle(list)));
        // Flipping the order only reorders, so the count stays at seven.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /**
     * Looks up a private HomeNewFragment field by name and opens it to reflection; a renamed field
     * fails with NoSuchFieldException.
     */
    private static Field field(String name) throws Exception {
        Field field = HomeNewFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void restartReloadsPageOneAndShorterNoticesKeepTheTapInRange() throws Exception {
        // The controller is built directly rather than through main() because the test needs it
        // later to cycle the lifecycle.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(0).get()).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        TextSwitcher ticker = activity.findViewById(R.id.home_lottery_notice_new);
        // Both the list and a first notice must be present, since the test reuses the loaded
        // notice list.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && ticker.getCurrentView() != null);
        HomeNewFragment home = (HomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("fHome");

        // the last of twice the notices is on screen when a refresh brings the shorter list
        List<?> notices = (List<?>) field("lotteryShowBeans").get(home);
        // The loaded notices are doubled into a longer list. With n notices, pos is set to 2n - 1
        // (for example 5 for three notices), and then the original n-entry list is applied. This
        // leaves the stored pos beyond the new list, yet the tap below must still open a detail
        // screen.
        List<Object> longer = new ArrayList<>(notices);
        longer.addAll(notices);
        // noticeLayoutUpdate is private and takes a List, so it is looked up with List.class as
        // its parameter type.
        Method update = HomeNewFragment.class.getDeclaredMethod("noticeLayoutUpdate", List.class);
        update.setAccessible(true);
        update.invoke(home, longer);
        field("pos").setInt(home, longer.size() - 1);
        update.invoke(home, notices);
        ticker.getCurrentView().performClick();
        assertEquals(DetailActivity_.class.getName(), next(activity).getComponent().getClassName());

        // after a load-more, coming back to the app reloads page 1 in place of the list
        field("loadType").setInt(home, 1);
        // With loadType forced to 1, the resume must still fetch page one and replace the list, so
        // the count comes back to seven rather than growing.
        controller.pause().stop().start().resume();
        waitForRequests();
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void noticeTickerStopsWithTheHome() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(0).get()).setup();
        TextSwitcher ticker = controller.get().findViewById(R.id.home_lottery_notice_new);
        waitFor(() -> ticker.getCurrentView() != null);
        // The fragment's private handler drives the ticker. It is kept before destroy so it can
        // still be inspected afterwards.
        Handler handler = (Handler) field("handler").get(controller.get().getSupportFragmentManager().findFragmentByTag("fHome"));
        controller.pause().stop().destroy();
        // Clearing every pending callback and message leaves only what is posted after this point.
        // The real-time sleep of 2.2 seconds gives any still-running timer time to post again, and
        // message 1 must not reappear.
        handler.removeCallbacksAndMessages(null);
        Thread.sleep(2200);
        assertFalse(handler.hasMessages(1));
    }

    /**
     * NATIVE graphics mode measures text with real fonts, and the qualifier fixes a 360dp-wide
     * screen, so line counts reflect real wrapping.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sortTabLabelsShowWholeAt360dp() {
        TabLayout tabs = main(0).findViewById(R.id.home_tab_layout_new);
        // settle(100) lets the tab layout measure its labels before their line counts are read.
        settle(100);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // a label too wide for its tab breaks into a second line, which maxLines hides
            assertEquals(1, ((TextView) tabs.getTabAt(i).getCustomView()).getLineCount());
        }
    }

    @Test
    public void homeShortcutsOpenTheirScreens() {
        MainActivity activity = main(0);
        // targets[i] pairs with ids[i]. While logged out, the recharge shortcut leads to the login
        // screen.
        Class<?>[] targets = {SearchActivity_.class, SortActivity_.class, ShareOrderListActivity_.class,
                LoginActivity_.class, CommonQuestionActivity_.class};
        int[] ids = {R.id.home_search, R.id.home_sort_new, R.id.home_shareorder_new, R.id.home_recharge_new,
                R.id.home_question_new};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(targets[i].getName(), next(activity).getComponent().getClassName());
        }
        // Once logged in, the same recharge shortcut opens the recharge screen instead.
        login();
        activity.findViewById(R.id.home_recharge_new).performClick();
        assertEquals(RechargeActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Reads the hint on the fourth main tab. A hidden hint reads as an empty string, so callers
     * compare against "1" without checking visibility.
     */
    private static String badge(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        View hint = tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_text_hint);
        return hint.getVisibility() == View.VISIBLE ? ((TextView) hint).getText().toString() : "";
    }

    /**
     * Waits until row 0 is bound, because findViewHolderForAdapterPosition returns null for an
     * unbound row and the click would then throw.
     */
    private static void addFirstGoods(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 7 && goodsTitle(list) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.snatch_list_item_add).performClick();
    }

    @Test
    public void quickAddLoggedOutFillsTheLocalCart() {
        MainActivity activity = main(0);
        addFirstGoods(activity);
        assertEquals(1, AddCartDBHelper.getInstance().queryAll().size());
        assertEquals("话费充值卡 10元", AddCartDBHelper.getInstance().queryAll().get(0).shopname);
        // settle(1300) advances the main looper far enough for the badge to show 1.
        settle(1300);
        assertEquals("1", badge(activity));
        // the same goods again updates its row
        addFirstGoods(activity);
        assertEquals(1, AddCartDBHelper.getInstance().queryAll().size());
    }

    @Test
    public void quickAddLoggedInGoesToTheServerCart() {
        login();
        MainActivity activity = main(0);
        addFirstGoods(activity);
        // Settling inside the condition advances the main looper on each poll, so posted badge
        // updates can run while the server answer is awaited.
        waitFor(() -> {
            settle(200);
            return "1".equals(badge(activity));
        });
        // When logged in, the add never touches the local table.
        assertEquals(0, AddCartDBHelper.getInstance().queryAll().size());
    }

    @Test
    public void quickAddAnsweredAfterTheListEmptied() throws Exception {
        login();
        MainActivity activity = main(0);
        addFirstGoods(activity);
        // a refresh empties the list before the server answers
        HomeNewFragment home = (HomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("fHome");
        ((List<?>) field("snatchListBeans").get(home)).clear();
        ((RecyclerView) activity.findViewById(R.id.home_recycler_view)).getAdapter().notifyDataSetChanged();
        // The list and its adapter are emptied before the server answers. The badge reaching 1
        // shows that the answer is still handled with no row at the tapped position.
        waitFor(() -> {
            settle(200);
            return "1".equals(badge(activity));
        });
    }
}
