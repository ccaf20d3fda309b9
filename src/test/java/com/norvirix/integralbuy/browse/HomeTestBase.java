package com.norvirix.integralbuy.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Shared set-up of the browse tests: logged out, fresh local databases, small helpers. */
public abstract class HomeTestBase extends ServerTest {

    /** Each test starts logged out (ServerTest gives it fresh local databases). */
    @Before
    public void freshApp() throws Exception {
        LoginManager.getInstance().exitLogin();
    }

    /** Idles the main looper a little past now, so layout passes and short delays run. */
    protected static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String titleAt(RecyclerView list, int position, int titleId) {
        settle(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, titleId);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static MainActivity main(int pos) {
        Intent intent = MainActivity_.intent(BaseApp.getInstance()).pos(pos).get();
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }
}
