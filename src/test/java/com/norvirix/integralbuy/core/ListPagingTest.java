/*
 * Tests BaseListFragment's paging on the recharge records, whose pages hold 10 rows. The logged-in
 * user gets 12 records, the fragment is hosted in a plain FragmentActivity, and pullUp's touch
 * drag triggers load-more. Loading stops at the page total learned earlier even after the server
 * gains rows, and a refresh reloads page 1 in place of the list. A separate test checks that a
 * failed footer retries when tapped.
 */
package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.fragment.RechargeRecordFragment;
import com.norvirix.integralbuy.ui.fragment.RechargeRecordFragment_;
import com.norvirix.integralbuy.ui.widget.recyclerview.FooterLoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** BaseListFragment's paging, through the recharge records (pages of 10 rows). */
public class ListPagingTest extends ServerTest {

    @Test
    public void refreshReplacesLoadMoreAppendsAndLoadingStopsAtTotal() throws Exception {
        Calls.login("test", "123456");
        // 12 records make two pages: 10 rows on page 1 and 2 on page 2.
        Calls.recharge(12, "10");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RechargeRecordFragment records = RechargeRecordFragment_.builder().build();
        // commitNow attaches the fragment synchronously, so its list view can be looked up on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        RecyclerView list = host.findViewById(R.id.base_list_view);
        waitFor(() -> rows(list) == 10);
        pullUp(list);
        waitFor(() -> rows(list) == 12);

        // A third page now exists on the server, but the list was told of 2 pages and asks no more.
        Calls.recharge(9, "30");
        pullUp(list);
        // Around 600 ms of idling gives a stray page request time to land; the count must stay at
        // 12.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(12, rows(list));

        // A refresh starts again at page 1, whose rows replace the list's.
        records.onRefreshBegin(null);
        waitFor(() -> rows(list) == 10);
        // Scrolling to the top and idling binds row 0, which is the newest record, one of 30.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView money = list.getChildAt(0).findViewById(R.id.recharge_money);
        assertEquals("30元", money.getText().toString());
    }

    @Test
    public void footerShowsItsStatesAndRetries() {
        FooterLoadingView footer = new FooterLoadingView(RuntimeEnvironment.getApplication());
        boolean[] retried = new boolean[1];
        footer.setListener(() -> retried[0] = true);
        // In the failed state, a tap on the failure view calls the listener, which is how a retry
        // starts.
        footer.onLoadingFailed();
        footer.findViewById(R.id.footer_loading_failed).performClick();
        assertTrue(retried[0]);
    }

    /** Drags the list up slowly from its last row and lets go, as a user reaching the end does. */
    private static void pullUp(RecyclerView list) {
        // The last row is scrolled into view and laid out first, so the drag starts at the end of
        // the list.
        list.scrollToPosition(rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 300 to y 100 over 10 seconds, a slow 200 px pull up that ends
        // without a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
