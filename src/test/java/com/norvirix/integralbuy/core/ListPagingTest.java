package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.Robolectric;

/** BaseListFragment's paging, through the recharge records (pages of 10 rows). */
public class ListPagingTest extends ServerTest {

    @Test
    public void refreshReplacesLoadMoreAppendsAndLoadingStopsAtTotal() throws Exception {
        Calls.login("test", "123456");
        System.out.println("PROBE 25 " + System.currentTimeMillis());
        Calls.recharge(12, "10");
        System.out.println("PROBE 26 " + System.currentTimeMillis());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        System.out.println("PROBE 27 " + System.currentTimeMillis());
        RechargeRecordFragment records = RechargeRecordFragment_.builder().build();
        System.out.println("PROBE 28 " + System.currentTimeMillis());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        System.out.println("PROBE 29 " + System.currentTimeMillis());
        RecyclerView list = host.findViewById(R.id.base_list_view);
        System.out.println("PROBE 30 " + System.currentTimeMillis());
        waitFor(() -> rows(list) == 10);
        System.out.println("PROBE 31 " + System.currentTimeMillis());
        pullUp(list);
        System.out.println("PROBE 32 " + System.currentTimeMillis());
        waitFor(() -> rows(list) == 12);
        System.out.println("PROBE 33 " + System.currentTimeMillis());

        // A third page now exists on the server, but the list was told of 2 pages and asks no more.
        Calls.recharge(9, "30");
        System.out.println("PROBE 36 " + System.currentTimeMillis());
        pullUp(list);
        System.out.println("PROBE 37 " + System.currentTimeMillis());
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(12, rows(list));
        System.out.println("PROBE 42 " + System.currentTimeMillis());

        // A refresh starts again at page 1, whose rows replace the list's.
        records.onRefreshBegin(null);
        System.out.println("PROBE 45 " + System.currentTimeMillis());
        waitFor(() -> rows(list) == 10);
        System.out.println("PROBE 46 " + System.currentTimeMillis());
        list.scrollToPosition(0);
        System.out.println("PROBE 47 " + System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE 48 " + System.currentTimeMillis());
        TextView money = list.getChildAt(0).findViewById(R.id.recharge_money);
        System.out.println("PROBE 49 " + System.currentTimeMillis());
        assertEquals("30元", money.getText().toString());
        System.out.println("PROBE 50 " + System.currentTimeMillis());
    }

    /** Drags the list up slowly from its last row and lets go, as a user reaching the end does. */
    private static void pullUp(RecyclerView list) {
        list.scrollToPosition(rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
