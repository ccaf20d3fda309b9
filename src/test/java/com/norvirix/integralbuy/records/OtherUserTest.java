/*
 * Checks the page showing another user, reached by tapping the sharer's icon in the all-shares
 * list, and what the page does when no user is given. The first test posts a share as one user,
 * signs in as another and walks the page's three tabs. The rows it follows must open the goods
 * detail screen. The second test expects a failure toast, then the page to finish.
 */
package com.norvirix.integralbuy.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.item.OtherUserSREndtItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OtherUserTest extends RecordsBase {

    @Test
    public void aSharersPageShowsTheirRecordsWinsAndShares() throws Exception {
        // The share is posted as one user, then viewed as another, so the page shown is someone
        // else's.
        login("13800000002");
        postShare("终于中奖了开心");
        signOut();
        login("test");
        ShareOrderListActivity shares = ShareTest.list(ShareOrderListActivity.ALL_SHARE_ORDER, 0);
        rows(shares.getWindow().getDecorView(), 1).get(0).findViewById(R.id.share_user_icon).performClick();
        OtherUserActivity page = Robolectric.buildActivity(OtherUserActivity_.class, next(shares)).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("幸运星", text(root, R.id.other_user_name));

        // The first tab lists three records; the row built by OtherUserSREndtItem is picked out of
        // them.
        List<View> records = rows(root, 3);
        View end = SnatchRecordTest.rowOf(records, OtherUserSREndtItem.class);
        assertTrue(text(end, R.id.ou_sr_winuser).contains("幸运星"));
        // Its buy button must open the detail screen with the goods id 6 in the intent.
        end.findViewById(R.id.ou_sr_buy).performClick();
        Intent goods = next(page);
        assertEquals(DetailActivity_.class.getName(), goods.getComponent().getClassName());
        assertEquals(6, goods.getIntExtra("id", 0));

        TabLayout tabs = page.findViewById(R.id.other_user_layout);
        tabs.getTabAt(1).select();
        View win = rows(root, 1).get(0);
        assertEquals("话费充值卡 10元", text(win, R.id.winning_shopname));
        // On this page the win row keeps its state layout hidden.
        assertFalse(win.findViewById(R.id.win_state_layout).isShown());
        win.performClick();
        assertEquals(DetailActivity_.class.getName(), next(page).getComponent().getClassName());

        tabs.getTabAt(2).select();
        assertEquals("终于中奖了开心", text(rows(root, 1).get(0), R.id.share_order_title));
    }

    @Test
    public void withoutAUserThePageCloses() {
        OtherUserActivity page = Robolectric.buildActivity(OtherUserActivity_.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("查询用户信息失败！"));
        // Advances the main looper by 2 s, time in which the page must finish after its toast.
        idleFor(2000);
        assertTrue(page.isFinishing());
    }
}
