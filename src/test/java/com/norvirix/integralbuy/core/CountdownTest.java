/*
 * Exercises countdown ends against live data. PublishNextViewHolder_ is bound to the newest
 * announcement fetched through Calls.sendPage, and the main looper's clock is advanced to pass its
 * countdown, after which the item must request and show the winner. A second test rebinds the same
 * item to mimic recycling. The last test checks that SDCountDownGroup's polling Timer thread dies
 * once the view leaves its parent.
 */
package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.core.Calls.HeardPage;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.item.PublishNextViewHolder;
import com.norvirix.integralbuy.ui.item.PublishNextViewHolder_;
import com.norvirix.integralbuy.ui.view.SDCountDownGroup;
import com.norvirix.integralbuy.ui.view.SDCountDownGroup_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * CountdownView reaching its end, through the announcement item that waits for a draw and the
 * detail page's count-down group.
 */
public class CountdownTest extends ServerTest {

    @Test
    public void itemCountsDownThenAsksForTheWinner() {
        // The latest announcement of the starting data is drawn; the item gets it 2 s before.
        HeardPage<List<PublishingListBean>> latest = Calls.sendPage(new HeardPage<>(
                new TypeToken<BasePageBean<List<PublishingListBean>>>() {
                }), API.PUBLISHING_LIST_URL, "page", "1", "rows", "10");
        PublishingListBean announce = latest.rows.get(0);
        // The countdown is set to 2000 ms so the test controls exactly when it ends.
        announce.setDowntime(2000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The item-click callback does nothing; only the countdown and the winner views are
        // checked.
        PublishNextViewHolder item = PublishNextViewHolder_.build(activity, data -> {
        });
        activity.setContentView(item);
        item.updateView(announce, 0);
        TextView countdown = item.findViewById(R.id.time_countdown);
        View winner = item.findViewById(R.id.layout_win_user);

        // After 1500 of 2000 ms, 500 ms remain, which the item shows as 00:00:50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:00:50", countdown.getText().toString());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, winner.getVisibility());

        // 600 ms more brings the elapsed time to 2100 ms, past the end, so the countdown hides and
        // the winner request starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, countdown.getVisibility());
        // The winner arrives from a server request, so the test waits for it rather than idling
        // for a fixed time.
        waitFor(() -> winner.getVisibility() == View.VISIBLE);
        assertEquals("幸运星", ((TextView) item.findViewById(R.id.tv_win_username)).getText().toString());
    }

    @Test
    public void itemReboundAfterADrawAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishNextViewHolder item = PublishNextViewHolder_.build(activity, data -> {
        });
        activity.setContentView(item);
        View winner = item.findViewById(R.id.layout_win_user);
        // bound twice, as a recycled item is, each time to an announcement whose countdown is over
        for (int i = 0; i < 2; i++) {
            PublishingListBean announce = Calls.sendPage(new HeardPage<>(new TypeToken<BasePageBean<List<PublishingListBean>>>() {
            }), API.PUBLISHING_LIST_URL, "page", "1", "rows", "10").rows.get(0);
            item.updateView(announce, 0);
            // Right after each bind the winner area is hidden again, and it must reappear through
            // a fresh request, even on the second bind.
            assertEquals(View.GONE, winner.getVisibility());
            waitFor(() -> winner.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void detailCountdownStopsPollingWhenRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Threads are snapshotted before building the group, so the Timer thread it starts can be
        // picked out as a new thread whose name begins with Timer.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SDCountDownGroup group = SDCountDownGroup_.build(activity);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
        activity.setContentView(group);
        group.loadBean(new SnatchDetailBean());
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) group.getParent()).removeView(group);
        // Removing the group from its parent must end the thread; the join waits up to 2000 ms
        // before the liveness check.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }
}
