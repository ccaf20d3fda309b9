/*
 * Drives DetailActivity_ through Robolectric against the test server, checking how an issue's
 * detail screen renders and where its buttons lead. The static helpers build the activity from an
 * intent carrying type and id, then wait until the loaded goods name shows. Other helpers read
 * texts, pick the state view inside sd_spec_holder, and click a view to capture the intent it
 * starts. The tests cover a selling issue, the quantity popup with its step and remaining-share
 * limits, and the local versus server cart. They also follow one issue through sell-out, countdown
 * and draw, with DetailServer changing server state between lifecycle restarts.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.JoinedRecordBean;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.PassResultActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.other.WebActivity_;
import com.norvirix.integralbuy.ui.view.SDCountDownGroup;
import com.norvirix.integralbuy.ui.view.SDProgressGroup;
import com.norvirix.integralbuy.ui.view.SDPublishedGroup;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;

public class DetailActivityTest extends ServerTest {

    /**
     * setup() runs create, start and resume, but the detail arrives over the network afterwards.
     * The helper therefore returns only once waitFor sees sd_name equal to title, which also shows
     * that the intended goods was loaded.
     */
    static ActivityController<DetailActivity_> open(int type, int id, String title) {
        ActivityController<DetailActivity_> controller = Robolectric.buildActivity(DetailActivity_.class,
                DetailActivity_.intent(RuntimeEnvironment.getApplication()).type(type).id(id).get()).setup();
        TextView name = controller.get().findViewById(R.id.sd_name);
        waitFor(() -> title.equals(name.getText().toString()));
        return controller;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The tests tell an issue's state apart by the class of this first child: SDProgressGroup
     * while selling, SDCountDownGroup after sell-out, and SDPublishedGroup once drawn.
     */
    static View state(DetailActivity activity) {
        return ((FrameLayout) activity.findViewById(R.id.sd_spec_holder)).getChildAt(0);
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue and yields
     * null when nothing was started. Each call therefore sees only what the click just started.
     */
    static Intent clicked(DetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Passes only if Java serialization accepts the detail together with its nested BuyInfoEntity;
     * a non-serializable field in either makes writeObject throw NotSerializableException.
     */
    @Test
    public void detailWithTheUsersBuyInfoCanBePassedOn() throws Exception {
        SnatchDetailBean detail = new SnatchDetailBean();
        detail.setBuyInfo(new SnatchDetailBean.BuyInfoEntity().setOid(5));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail);
    }

    @Test
    public void sellingIssueByGoodsShowsProgressParticipantsAndRows() throws Exception {
        // Starts logged out, so the participation area shows the login prompt checked below
        // instead of the user's own codes.
        LoginManager.getInstance().exitLogin();
        DetailActivity activity = open(DetailActivity.SNATCH_NEW_DETAIL, 1, "智能手机 64G").get();
        assertTrue(state(activity) instanceof SDProgressGroup);
        // Goods 1 is in issue 12 with 200 shares in total and 170 remaining, so 30 are already
        // sold.
        assertEquals("总需200人次", text(activity, R.id.sd_progress_total_num));
        assertEquals("170人次", text(activity, R.id.sd_progress_remain_num));
        assertEquals("12", text(activity, R.id.sd_progress_issue));
        assertTrue(text(activity, R.id.not_joined_in).contains("登录"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sd_add_cart_layout).getVisibility());

        ListView joined = activity.findViewById(R.id.sd_list_view);
        // The participant list fills after the detail is shown, so the test waits again for its
        // two rows before reading the second one.
        waitFor(() -> joined.getAdapter().getCount() == 2);
        assertEquals("幸运星", ((JoinedRecordBean) joined.getAdapter().getItem(1)).getNickname());

        // Because clicked() consumes each intent, the four checks below see only the intent
        // started by their own click. The share button starts a chooser rather than a named
        // screen.
        Intent web = clicked(activity, R.id.sd_pic_text);
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("type", 0));
        assertTrue(web.getStringExtra("url").length() > 0);
        Intent pass = clicked(activity, R.id.sd_pass_published);
        assertEquals(PassResultActivity_.class.getName(), pass.getComponent().getClassName());
        assertEquals(1, pass.getIntExtra("sid", 0));
        Intent shares = clicked(activity, R.id.sd_share_order);
        assertEquals(ShareOrderListActivity_.class.getName(), shares.getComponent().getClassName());
        assertEquals(1, shares.getIntExtra("sid", 0));
        assertEquals(Intent.ACTION_CHOOSER, clicked(activity, R.id.sd_share).getAction());
    }

    @Test
    public void numberPopupKeepsStepAndRemainingSharesThenAddsOrBuys() throws Exception {
        // Being logged out makes a confirmed popup write to the local cart table, which
        // AddCartDBHelper reads back below.
        LoginManager.getInstance().exitLogin();
        // 轻薄笔记本电脑: sold in steps of 5, 500 shares left
        DetailActivity activity = open(DetailActivity.SNATCH_NEW_DETAIL, 4, "轻薄笔记本电脑").get();
        // The popup opens with the step as its default quantity, and its hint names that step.
        activity.findViewById(R.id.add_to_list).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popView = pop.getContentView();
        EditText number = popView.findViewById(R.id.modify_num_display);
        assertEquals("5", number.getText().toString());
        assertEquals("该商品限购数量为5的倍数", text(popView, R.id.perprice));
        // Entering 900, above the 500 remaining shares, is clamped back to 500 at once by the
        // field's text handling.
        number.setText("900");
        assertEquals("500", number.getText().toString());
        // 3 is below the step of 5, so confirming is refused with a toast and nothing is stored.
        number.setText("3");
        popView.findViewById(R.id.sd_select_confirm).performClick();
        // Idles the main looper so that anything the confirm posted has run before the toast and
        // the table are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该商品限购数量为5的倍数", ShadowToast.getTextOfLatestToast());
        assertTrue(AddCartDBHelper.getInstance().queryAll().isEmpty());
        // 7 is above the step but no multiple of it
        activity.findViewById(R.id.add_to_list).performClick();
        // Each press of add_to_list shows a new popup, so its content view is fetched again rather
        // than reusing the earlier one.
        popView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popView.findViewById(R.id.modify_num_display)).setText("7");
        popView.findViewById(R.id.sd_select_confirm).performClick();
        // 7 clears the minimum of 5, but 7 % 5 = 2, so it is refused too and the table stays
        // empty.
        assertTrue(AddCartDBHelper.getInstance().queryAll().isEmpty());

        // logged out: the goods goes to the local list
        activity.findViewById(R.id.add_to_list).performClick();
        popView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popView.findViewById(R.id.modify_num_display)).setText("10");
        // 10 is a multiple of 5 and within the 500 left, so exactly one row is stored with
        // buycount 10.
        popView.findViewById(R.id.sd_select_confirm).performClick();
        List<AddCartBean> rows = AddCartDBHelper.getInstance().queryAll();
        assertEquals(1, rows.size());
        assertEquals(10, rows.get(0).buycount);

        // logged in: buy now puts it in the server's list and opens the list tab
        DetailServer.appLogin("test");
        // After the app login, buy_immediately with the popup's default quantity sends the goods
        // to the server cart instead of the local table.
        activity.findViewById(R.id.buy_immediately).performClick();
        popView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popView.findViewById(R.id.sd_select_confirm).performClick();
        // The server answer comes back asynchronously. peekNextStartedActivity looks without
        // consuming, so the getNextStartedActivity that follows still returns the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        // pos 3 selects the cart tab of MainActivity_.
        assertEquals(3, main.getIntExtra("pos", 0));
        // The server's own cart count for the same user must now be 1.
        assertEquals(1, DetailServer.post(API.CART_NUM_QUERY, DetailServer.login("test")).get("cartcount").getAsInt());
    }

    @Test
    public void issueFollowsItsSellOutThroughTheCountdownToTheWinner() throws Exception {
        // appLogin resets LoginManager and then logs the app in as user test, so the detail shows
        // this user's participation.
        DetailServer.appLogin("test");
        // The id of goods 7's current selling issue is read first, because that issue is opened
        // below as SNATCH_DETAIL.
        int issue = DetailServer.newest(7).get("id").getAsInt();
        ActivityController<DetailActivity_> controller = open(DetailActivity.SNATCH_DETAIL, issue, "游戏点卡 30元");
        DetailActivity activity = controller.get();
        assertTrue(text(activity, R.id.not_joined_in).contains("没有参与"));

        // the user buys it out and comes back: counting down, with the user's codes
        DetailServer.buyOut("test", 7);
        // buyOut buys every remaining share of goods 7 as user test. The pause-stop-start-resume
        // cycle imitates leaving and returning to the screen, which makes the activity fetch the
        // now sold-out issue.
        controller.pause().stop().start().resume();
        waitFor(() -> state(activity) instanceof SDCountDownGroup);
        // While counting down, the add-to-cart bar is hidden with INVISIBLE rather than GONE, and
        // a link to the next session appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sd_next_session).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sd_add_cart_layout).getVisibility());
        // 30 is the number of shares user test took in the buy-out, shown in the participation
        // text.
        assertTrue(text(activity, R.id.my_joined_num).contains("30"));

        // the countdown ends on the app's clock; the screen then reloads until the draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of main-looper time run the countdown out. The lottering view then shows
        // while the screen reloads until the server reports the draw.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sd_lottering).getVisibility());
        waitFor(() -> state(activity) instanceof SDPublishedGroup);
        assertEquals("试用用户", text(activity, R.id.sd_published_username));
        assertEquals("30", text(activity, R.id.sd_published_joined_num));
        // The winning number is checked only by its prefix.
        assertTrue(text(activity, R.id.published_detail_luckynum).startsWith("中奖号码:100000"));

        // The next-session link opens the goods rather than the issue: type SNATCH_NEW_DETAIL with
        // id 7, the goods id, not the drawn issue's id.
        Intent next = clicked(activity, R.id.sd_go_next_session);
        assertEquals(DetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailActivity.SNATCH_NEW_DETAIL, next.getIntExtra("type", -1));
        assertEquals(7, next.getIntExtra("id", 0));
    }
}
