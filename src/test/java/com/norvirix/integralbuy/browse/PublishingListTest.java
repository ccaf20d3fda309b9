/*
 * Follows a sold-out issue through the publishing tab of MainActivity, which is opened at pos 1
 * with a plain Intent extra. DetailServer buys goods 7 out on the server, and a lifecycle cycle
 * makes the list reload. The first row is then watched from countdown, through polling, to the
 * winner before its tap is checked.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class PublishingListTest extends ServerTest {

    @Test
    public void countingDownRowPollsUntilItShowsTheWinner() throws Exception {
        LoginManager.getInstance().exitLogin();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
                new Intent().putExtra("pos", 1)).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.pubishing_fragment).findViewById(R.id.base_list_view);
        // the issue drawn at the server's start is listed
        waitFor(() -> list.getChildCount() > 0);

        // a sold-out issue shows up counting down when the user comes back to the list
        int issue = DetailServer.buyOut("test", 7);
        controller.pause().stop().start().resume();
        // The first row becomes a PublishNextViewHolder only once the reload lists the
        // counting-down issue.
        waitFor(() -> list.getChildAt(0) instanceof PublishNextViewHolder);
        View row = list.getChildAt(0);
        assertEquals("游戏点卡 30元", ((TextView) row.findViewById(R.id.announce_title)).getText().toString());
        View winner = row.findViewById(R.id.layout_win_user);
        // While counting down, the winner block is GONE and the timer is visible.
        assertEquals(View.GONE, winner.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.time_countdown).getVisibility());

        // the countdown ends on the app's clock; then the row asks the server until the draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds of main-looper time the countdown is over, and the counting label
        // shows while the row polls the server.
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_counting).getVisibility());
        waitFor(() -> winner.getVisibility() == View.VISIBLE);
        assertEquals("试用用户", ((TextView) row.findViewById(R.id.tv_win_username)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_joinnumber)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(issue, next.getIntExtra("id", 0));
        // The row passes type 1 with the issue id, unlike the detail screen's next-session link,
        // which passes the goods id.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
