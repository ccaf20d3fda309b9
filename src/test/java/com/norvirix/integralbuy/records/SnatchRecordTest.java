/*
 * Tests the records lists: SnatchRecordActivity for the signed-in user, and the same records in
 * OtherUserActivity_ as another user sees them. They cover which row view each record kind gets,
 * the dialog listing bought codes, countdown rows that switch to show the winner, reuse of bound
 * rows, and the buttons that put an issue back in the cart. Tests open the screens, pick rows by
 * class with rowOf, and read texts and started intents. Two tests instead bind row views by hand
 * through updateView, the way a recycled row is bound.
 */
package com.norvirix.integralbuy.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity_;
import com.norvirix.integralbuy.ui.item.SnatchRecordEndItemView;
import com.norvirix.integralbuy.ui.item.SnatchRecordGoingItemView;
import com.norvirix.integralbuy.ui.item.SnatchrecordCountdownItemView;
import com.norvirix.integralbuy.ui.item.SnatchrecordCountdownItemView_;
import com.norvirix.integralbuy.ui.item.SnatchRecordGoingItemView_;
import com.norvirix.integralbuy.ui.item.OtherUserSRNextItem_;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.ui.base.ViewHolder;

import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.item.OtherUserSRGoingItem;
import com.norvirix.integralbuy.ui.item.OtherUserSRNextItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SnatchRecordTest extends RecordsBase {

    @Test
    public void myRecordsShowEachKindWithCodesAndDetail() {
        login("13800000002");
        SnatchRecordActivity activity = Robolectric.buildActivity(SnatchRecordActivity_.class).setup().get();
        // The rows come in no fixed order, so the loop sorts them by class. The going row and the
        // ended row are then checked separately.
        List<View> rows = rows(activity.getWindow().getDecorView(), 3);
        SnatchRecordGoingItemView going = null;
        SnatchRecordEndItemView end = null;
        for (View row : rows) {
            if (row instanceof SnatchRecordGoingItemView) going = (SnatchRecordGoingItemView) row;
            if (row instanceof SnatchRecordEndItemView) end = (SnatchRecordEndItemView) row;
        }
        assertEquals("幸运星", text(end, R.id.win_username));
        // The ended record has 10 joins, which matches the 10 codes the dialog lists below.
        assertEquals("10", text(end, R.id.snatch_record_joinnum));
        assertTrue(text(going, R.id.snatch_record_residuenum).endsWith("人次"));

        // to_see_mynum opens a dialog whose grid adapter holds one code string per join. The
        // dialog is reached through ShadowDialog because it belongs to no activity view.
        end.findViewById(R.id.to_see_mynum).performClick();
        GridView codes = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view_dialog_grid);
        assertEquals(10, codes.getAdapter().getCount());
        assertEquals("10000001", codes.getAdapter().getItem(0));

        going.performClick();
        assertEquals(DetailActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void drawnTabOfaNewcomerLeadsToTheGoods() {
        login("test");
        SnatchRecordActivity activity = Robolectric.buildActivity(SnatchRecordActivity_.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.fragment_tab);
        // Reading the rows here only waits until the first tab has loaded, so the tab switch does
        // not race that first request.
        rows(activity.getWindow().getDecorView(), 2);
        // Tab index 2 is the drawn tab. For an account with no records it shows the empty text and
        // a button leading to main.
        tabs.getTabAt(2).select();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.btn_go_snatch) != null && root.findViewById(R.id.btn_go_snatch).isShown());
        assertEquals("您暂无夺宝记录", text(root, R.id.tv_nowinningrecord));
        root.findViewById(R.id.btn_go_snatch).performClick();
        assertEquals(MainActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void countdownRowsShowTheWinnerOnceDrawn() throws Exception {
        slowCountdown();
        login("test");
        for (ViewGroup screen : recordScreens()) rows(screen, 2); // warms up: opens quickly after the sell-out
        // buyOut returns the id of the sold-out issue, which is used later to ask the server who
        // won it.
        int issue = buyOut(5);
        ViewGroup[] screens = recordScreens();
        // Both screens list the sold-out issue as a counting-down row. The own row shows
        // layout_count and the other user's row shows ou_sr_countdown.
        View own = rowOf(rows(screens[0], 2), SnatchrecordCountdownItemView.class);
        View theirs = rowOf(rows(screens[1], 2), OtherUserSRNextItem.class);
        assertTrue(own.findViewById(R.id.layout_count).isShown());
        assertTrue(theirs.findViewById(R.id.ou_sr_countdown).isShown());

        // The wait ends only when both rows have replaced their countdown with the winner views.
        waitFor(inRealTime(() -> own.findViewById(R.id.layout_wuser).isShown()
                && theirs.findViewById(R.id.ou_sr_winuser).isShown()));
        // The winner on screen is compared with the server's detail for the issue. wuser is a JSON
        // string inside that response, hence the second parse.
        JSONObject drawn = (JSONObject) post(API.SNATCH_DETAIL_URL, "id", String.valueOf(issue));
        JSONObject winner = new JSONObject(drawn.getString("wuser"));
        assertEquals(winner.getString("nickname"), text(own, R.id.win_username));
        assertEquals(winner.getString("bingocode"), text(own, R.id.win_number));
        assertTrue(text(theirs, R.id.ou_sr_winuser).contains(winner.getString("nickname")));
    }

    @Test
    public void countdownRowsReboundAfterADrawPollAgain() throws Exception {
        login("13800000002");
        // The first record of type 2 is kept as JSON, so each pass below can rebuild a fresh bean
        // from it, just as a new list page would.
        String drawn = ((JSONObject) post(API.QUERY_SNATCH_RECORD_URL, "type", "2")).getJSONArray("rows").getJSONObject(0).toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // Both views are built directly and added to a layout set as the content view, so isShown
        // reflects only their own visibility.
        ViewHolder<SnatchRecordListBean> own = SnatchrecordCountdownItemView_.build(activity, null);
        ViewHolder<SnatchRecordListBean> theirs = OtherUserSRNextItem_.build(activity, null);
        screen.addView(own);
        screen.addView(theirs);
        // bound twice, as a recycled row is: each record was listed counting down, its time now up
        for (int i = 0; i < 2; i++) {
            SnatchRecordListBean record = new Gson().fromJson(drawn, SnatchRecordListBean.class);
            // Type 1 with a downtime of 0 puts each row into the countdown state with no time
            // left. Each bind must first hide the winner and then poll until it shows. The second
            // pass proves that a row bound again starts polling again.
            record.setCaipiaotype(1);
            record.setDowntime(0);
            own.updateView(record, 0);
            theirs.updateView(record, 0);
            assertFalse(own.findViewById(R.id.layout_wuser).isShown() || theirs.findViewById(R.id.ou_sr_winuser).isShown());
            waitFor(() -> own.findViewById(R.id.layout_wuser).isShown() && theirs.findViewById(R.id.ou_sr_winuser).isShown());
        }
    }

    @Test
    public void aReusedGoingRowShowsNoCodesOfTheRecordBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A record with two codes is bound, and then a blank record at position 1. The dialog must
        // then list no codes, so the code list is rebuilt on every bind.
        SnatchRecordGoingItemView row = SnatchRecordGoingItemView_.build(activity);
        SnatchRecordListBean record = new SnatchRecordListBean();
        record.setBuycodes("10000001,10000002");
        row.updateView(record, 0);
        row.updateView(new SnatchRecordListBean(), 1);
        row.findViewById(R.id.to_see_mynum).performClick();
        GridView codes = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view_dialog_grid);
        assertEquals(0, codes.getAdapter().getCount());
    }

    @Test
    public void buyAgainAndFollowBuyFillTheCart() throws Exception {
        login("13800000002");
        SnatchRecordActivity activity = Robolectric.buildActivity(SnatchRecordActivity_.class).setup().get();
        View going = rowOf(rows(activity.getWindow().getDecorView(), 3), SnatchRecordGoingItemView.class);
        // The add is treated as done once it has started a screen. After that the server cart must
        // hold exactly one item.
        going.findViewById(R.id.addto).performClick();
        waitFor(() -> next(activity) != null);
        assertEquals(1, ((JSONObject) post(API.CART_QUERY)).getJSONArray("ishopList").length());

        // another user's ongoing issue, followed while signed in and then while signed out
        OtherUserActivity_ other = Robolectric.buildActivity(OtherUserActivity_.class,
                OtherUserActivity_.intent(activity).hid(10001).get()).setup().get();
        // The other user's ongoing row adds its issue through ou_sr_addto, bringing the server
        // cart to two items while signed in.
        OtherUserSRGoingItem row = (OtherUserSRGoingItem) rowOf(rows(other.getWindow().getDecorView(), 2),
                OtherUserSRGoingItem.class);
        row.findViewById(R.id.ou_sr_addto).performClick();
        waitFor(() -> next(other) != null);
        assertEquals(2, ((JSONObject) post(API.CART_QUERY)).getJSONArray("ishopList").length());

        // Once signed out, adds go to the local cart database. Two clicks on the same issue merge
        // into one entry whose count is twice the row's join number; for example, 5 joins give 10.
        // The click also leads to main.
        LoginManager.getInstance().exitLogin();
        row.findViewById(R.id.ou_sr_addto).performClick();
        row.findViewById(R.id.ou_sr_addto).performClick();
        List<AddCartBean> local = AddCartDBHelper.getInstance().queryAll();
        assertEquals(1, local.size());
        assertEquals(2 * Integer.parseInt(text(row, R.id.ou_sr_joinnum)), local.get(0).getBuycount());
        assertEquals(MainActivity_.class.getName(), next(other).getComponent().getClassName());
    }

    /** My records and my records as another user sees them. */
    private ViewGroup[] recordScreens() {
        // Index 0 is the own screen and index 1 the other-user screen; callers rely on that order.
        SnatchRecordActivity mine = Robolectric.buildActivity(SnatchRecordActivity_.class).setup().get();
        OtherUserActivity_ other = Robolectric.buildActivity(OtherUserActivity_.class,
                OtherUserActivity_.intent(mine).hid(10001).name("试用用户").get()).setup().get();
        return new ViewGroup[]{(ViewGroup) mine.getWindow().getDecorView(), (ViewGroup) other.getWindow().getDecorView()};
    }

    /**
     * Returns the first row that is an instance of kind, so generated subclasses match too. If
     * none matches, the test fails with the class's simple name.
     */
    static View rowOf(List<View> rows, Class<?> kind) {
        for (View row : rows) if (kind.isInstance(row)) return row;
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
