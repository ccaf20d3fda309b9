package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.item.PublishNextViewHolder;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PublishingListTest extends ServerTest {

    @Test
    public void countingDownRowPollsUntilItShowsTheWinner() throws Exception {
        LoginManager.getInstance().exitLogin();
        int issue = DetailServer.buyOut("test", 7);
        long t0 = System.nanoTime();
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class,
                new Intent().putExtra("pos", 1)).setup().get();
        View tab = activity.findViewById(R.id.pubishing_fragment);
        RecyclerView list = tab.findViewById(R.id.base_list_view);
        System.out.println("setup " + (System.nanoTime() - t0) / 1000000);
        waitFor(() -> list.getChildCount() > 0);
        System.out.println("children " + (System.nanoTime() - t0) / 1000000 + " " + list.getChildCount() + " " + list.getChildAt(0));
        PublishNextViewHolder row = (PublishNextViewHolder) list.getChildAt(0);
        assertEquals("游戏点卡 30元", ((TextView) row.findViewById(R.id.announce_title)).getText().toString());
        View winner = row.findViewById(R.id.layout_win_user);
        assertEquals(View.GONE, winner.getVisibility());

        // the countdown ends on the app's clock; then the row asks the server until the draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> winner.getVisibility() == View.VISIBLE);
        assertEquals("试用用户", ((TextView) row.findViewById(R.id.tv_win_username)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_joinnumber)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(issue, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
