/*
 * Tests the notice list, which merges 2 system notices with 1 member notice for the logged-in
 * user, showing the system ones first. Opening a system notice stores its id in NoticeDBHelper to
 * mark it read, while opening a member notice stores nothing locally, yet the member row still
 * shows as read after a reload. open waits until all 3 rows are present; openRow clicks a row,
 * checks the started intent with next, builds the detail screen from it and waits until its
 * content is filled.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.ui.activity.user.NoticeActivity_;
import com.norvirix.integralbuy.ui.activity.user.NoticeDetailActivty_;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class NoticeTest extends ServerTest {

    /**
     * Set by open; next reads the started activities from it.
     */
    private NoticeActivity_ list;

    private ListView open() {
        list = UserTests.start(NoticeActivity_.class, NoticeActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ListView view = list.findViewById(R.id.listview_notice);
        // A count of 3 means that both the system and the member notices have arrived.
        waitFor(() -> view.getAdapter().getCount() == 3);
        return view;
    }

    /** Whether row position shows the unread mark. */
    private static boolean unread(ListView view, int position) {
        ListAdapter adapter = view.getAdapter();
        // A new row view is built from the adapter each time, so it reflects the current data and
        // not a stale view.
        return adapter.getView(position, null, view).findViewById(R.id.notice_hint).getVisibility() == View.VISIBLE;
    }

    /** Opens row position and returns the started detail screen, once its content is shown. */
    private NoticeDetailActivty_ openRow(ListView view, int position) {
        // performItemClick takes the row view, its position and an id; the position doubles as the
        // id here.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        Intent intent = next(list, NoticeDetailActivty_.class);
        // Robolectric records a started activity but does not launch it, so the detail screen is
        // built from the recorded intent.
        NoticeDetailActivty_ detail = UserTests.start(NoticeDetailActivty_.class, intent);
        TextView content = detail.findViewById(R.id.notice_detail_content);
        waitFor(() -> content.getText().length() > 0);
        return detail;
    }

    @Test
    public void systemAndMemberNoticesAreMergedAndOpeningMarksThemRead() {
        UserTests.login();
        ListView view = open();
        // system notices first, then the member notice; none read yet
        assertEquals("系统公告", ((TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.notice_title)).getText().toString());
        assertEquals("欢迎加入", ((TextView) view.getAdapter().getView(2, null, view).findViewById(R.id.notice_title)).getText().toString());
        for (int i = 0; i < 3; i++) assertEquals(true, unread(view, i));

        NoticeDetailActivty_ system = openRow(view, 0);
        assertEquals("系统公告·详情", ((TextView) system.findViewById(R.id.normal_toolbar_title)).getText().toString());
        assertEquals("系统公告", ((TextView) system.findViewById(R.id.notice_detail_title)).getText().toString());
        NoticeDetailActivty_ member = openRow(view, 2);
        assertEquals("用户消息·详情", ((TextView) member.findViewById(R.id.normal_toolbar_title)).getText().toString());
        assertEquals("新人红包已发放到您的账户。", ((TextView) member.findViewById(R.id.notice_detail_content)).getText().toString());

        // Reopening reloads both sources; the read state of the member row arrives asynchronously,
        // hence the wait on row 2.
        ListView again = open();
        waitFor(() -> !unread(again, 2));
        assertEquals(false, unread(again, 0));
        // Row 1, the system notice that was never opened, stays unread.
        assertEquals(true, unread(again, 1));
    }

    @Test
    public void theRefreshEndsOnceTheListIsShown() {
        UserTests.login();
        open();
        // the header keeps spinning for at least its 1 s minimum
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s the minimum spin time has passed, so the refresh must have ended.
        assertFalse(((PtrLayout) list.findViewById(R.id.notice_ptr)).isRefreshing());
    }

    @Test
    public void onlySystemNoticesAreKeptLocallyAndAMissingOneShowsTheRetry() {
        UserTests.login();
        ListView view = open();
        openRow(view, 2);
        // Opening the member notice at row 2 stores nothing locally.
        assertEquals(0, NoticeDBHelper.getInstance().queryAll().size());
        openRow(view, 1);
        // Opening the system notice at row 1 stores its id, 2.
        assertEquals(2, NoticeDBHelper.getInstance().queryAll().get(0).getId());

        NoticeDetailActivty_ missing = UserTests.start(NoticeDetailActivty_.class,
                NoticeDetailActivty_.intent(RuntimeEnvironment.getApplication()).id(999).opentype(2).get());
        View retry = missing.findViewById(R.id.layout_no_net);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
    }
}
