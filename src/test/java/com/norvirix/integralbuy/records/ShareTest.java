/*
 * Drives the share-order screens: each test signs in, may post a share whose comment is TITLE,
 * opens ShareOrderListActivity through list() with a list type and a goods id, and then checks the
 * rows it shows and the intents their clicks start. A started intent is read with next() and, for
 * the detail screen, fed to a second Robolectric activity, so list and detail run one after the
 * other as on a device. Two tests work on the adapter or on recreation directly, to pin down which
 * row type is chosen and how many fragments survive.
 */
package com.norvirix.integralbuy.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.MyShareListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderDetailActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderDetailActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.item.MakeShareListViewHolder;
import com.norvirix.integralbuy.ui.item.MyShareListViewHolder;
import com.norvirix.integralbuy.ui.item.ShareListViewHolder;
import com.norvirix.integralbuy.view.widget.HorizontalView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

public class ShareTest extends RecordsBase {

    /**
     * The comment of the posted share. It is matched on the list row, on the detail screen and as
     * the start of the shared text, so one value ties the three screens together.
     */
    private static final String TITLE = "终于中奖了开心";

    @Test
    public void allSharesOpenTheirDetailAndShareIt() throws Exception {
        login("13800000002");
        postShare(TITLE);
        // Goods id 0 together with ALL_SHARE_ORDER is expected to show the share just posted as
        // its first row, drawn by a ShareListViewHolder.
        ShareOrderListActivity activity = list(ShareOrderListActivity.ALL_SHARE_ORDER, 0);
        View row = rows(activity.getWindow().getDecorView(), 1).get(0);
        assertTrue(row instanceof ShareListViewHolder);
        assertEquals(TITLE, text(row, R.id.share_order_title));
        assertEquals("幸运星", text(row, R.id.share_username));
        row.performClick();
        // The row click only starts an intent. Running that same intent as a
        // ShareOrderDetailActivity_ makes the detail load the share the row held.
        Intent detailIntent = next(activity);
        ShareOrderDetailActivity detail = Robolectric.buildActivity(ShareOrderDetailActivity_.class, detailIntent).setup().get();
        LinearLayout pics = detail.findViewById(R.id.pic_layout);
        // The pictures arrive only after the detail request returns, so the texts are read once
        // pic_layout holds its three image views.
        waitFor(() -> pics.getChildCount() == 3);
        assertEquals("话费充值卡 10元", text(detail.getWindow().getDecorView(), R.id.award_name));
        assertEquals(TITLE, text(detail.getWindow().getDecorView(), R.id.winner_comment));

        // Sharing starts a chooser that wraps the send intent under EXTRA_INTENT, and the text of
        // that inner intent must begin with the share comment.
        detail.findViewById(R.id.sd_share).performClick();
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(TITLE));
    }

    @Test
    public void sharesOfOneGoods() throws Exception {
        login("13800000002");
        postShare(TITLE);
        // The sid picks the goods. Goods 6 is expected to hold the share just posted; goods 1
        // holds none, so its list shows the no-data text instead of rows.
        ShareOrderListActivity six = list(ShareOrderListActivity.SHOP_SHARE_ORDER, 6);
        assertEquals(TITLE, text(rows(six.getWindow().getDecorView(), 1).get(0), R.id.share_order_title));
        ShareOrderListActivity one = list(ShareOrderListActivity.SHOP_SHARE_ORDER, 1);
        View root = one.getWindow().getDecorView();
        // The empty view becomes visible only once the request has answered, so the wait checks
        // both that it exists and that it is shown.
        waitFor(() -> root.findViewById(R.id.text_no_data) != null && root.findViewById(R.id.text_no_data).isShown());
        assertEquals("暂无晒单记录~", text(root, R.id.text_no_data));
    }

    @Test
    public void myWinsToShowThenMyShares() throws Exception {
        login("13800000002");
        // Before any share is posted, MY_SHARE_ORDER lists the user's win as one still to show,
        // drawn by a MakeShareListViewHolder.
        ShareOrderListActivity activity = list(ShareOrderListActivity.MY_SHARE_ORDER, 0);
        View toShow = rows(activity.getWindow().getDecorView(), 1).get(0);
        assertTrue(toShow instanceof MakeShareListViewHolder);
        assertEquals("话费充值卡 10元", text(toShow, R.id.ms_title));

        // After posting, the same list draws that win as a MyShareListViewHolder. The row type
        // follows the state of the record, not the list type.
        postShare(TITLE);
        activity = list(ShareOrderListActivity.MY_SHARE_ORDER, 0);
        View shown = rows(activity.getWindow().getDecorView(), 1).get(0);
        assertTrue(shown instanceof MyShareListViewHolder);
        shown.performClick();
        assertEquals(ShareOrderDetailActivity_.class.getName(), next(activity).getComponent().getClassName());
        // A click on the user name, rather than on the row, opens OtherUserActivity_ with the
        // poster's id under the hid extra.
        shown.findViewById(R.id.share_username).performClick();
        Intent user = next(activity);
        assertEquals(OtherUserActivity_.class.getName(), user.getComponent().getClassName());
        assertEquals(10002, user.getIntExtra("hid", 0));
    }

    @Test
    public void noSharesGuessWhatILike() {
        // The "test" account has no shares, so the list shows its empty text and a filled
        // guess-you-like strip. The wait lasts until that strip has at least one child.
        login("test");
        ShareOrderListActivity activity = list(ShareOrderListActivity.MY_SHARE_ORDER, 0);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.redpacket_guess_like) != null
                && ((ViewGroup) root.findViewById(R.id.redpacket_guess_like)).getChildCount() > 0);
        assertEquals("暂无晒单记录", text(root, R.id.text_noadata));
        HorizontalView guess = root.findViewById(R.id.redpacket_guess_like);
        // Tapping the first suggestion opens the goods detail.
        guess.getChildAt(0).performClick();
        assertEquals(DetailActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aWinWithoutShowtimeIsListedToShow() {
        MyMakeShareBean win = new MyMakeShareBean();
        // A showtime of -1 has to be drawn as a record still to show. The view holder is created
        // and bound by hand, with a null parent, to check the type the adapter picks for position
        // 0.
        win.setShowtime(-1);
        MyShareListAdapter adapter = new MyShareListAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                Collections.singletonList(win));
        RecyclerAdapter.RecycleViewHolder row = adapter.onCreateViewHolder(null, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.itemView instanceof MakeShareListViewHolder);
    }

    @Test
    public void recreationKeepsOneShareList() {
        Intent intent = ShareOrderListActivity_.intent(RuntimeEnvironment.getApplication()).type(ShareOrderListActivity.ALL_SHARE_ORDER).get();
        ActivityController<ShareOrderListActivity_> controller = Robolectric.buildActivity(ShareOrderListActivity_.class, intent).setup();
        // Recreate restores the fragment from saved state; the activity must not add a second
        // fragment on top of it, so exactly one is expected after idling.
        controller.recreate();
        idleFor(20);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals("晒单分享", text(controller.get().getWindow().getDecorView(), R.id.normal_toolbar_title));
    }

    static ShareOrderListActivity list(int type, int sid) {
        // Builds the intent with the generated builder and runs the activity through setup(), so
        // it is resumed and visible before the caller reads its views.
        Intent intent = ShareOrderListActivity_.intent(RuntimeEnvironment.getApplication()).type(type).sid(sid).get();
        return Robolectric.buildActivity(ShareOrderListActivity_.class, intent).setup().get();
    }
}
