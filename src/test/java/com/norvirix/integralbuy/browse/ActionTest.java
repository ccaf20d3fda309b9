/*
 * Checks the activities tab of the main screen against the stub server. It waits for the list to
 * hold a header and three activities, then clicks the header and each row in turn. After each
 * click it inspects the next Intent the activity started: the target class and the extras carried
 * from the row's link.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.RechargeGiveActivity_;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;

import org.junit.Test;

public class ActionTest extends HomeTestBase {

    @Test
    public void activitiesTabListsActivitiesAndFollowsTheirLinks() {
        MainActivity activity = main(MainActivity.MAIN_ACTION);
        ListView list = activity.findViewById(R.id.atcion_list_view);
        // The rows are filled by an asynchronous request, so the test polls until the adapter
        // holds them all and then settles so the rows are laid out.
        waitFor(() -> list.getAdapter().getCount() == 4); // header + 3 activities
        settle(20);
        assertEquals("充值送红包", text(list.getChildAt(1), R.id.action_title));

        // The header's click goes to the share-order list with type 3.
        list.getChildAt(0).findViewById(R.id.layout_head).performClick();
        Intent intent = next(activity);
        assertEquals(ShareOrderListActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("type", 0));

        list.performItemClick(list.getChildAt(1), 1, 1); // activity,1
        intent = next(activity);
        assertEquals(RechargeGiveActivity_.class.getName(), intent.getComponent().getClassName());
        // The clicked row's bean is passed on whole; its link is checked to make sure it is the
        // second row's bean.
        assertEquals("activity,1", ((ActionListBean) intent.getSerializableExtra("bean")).getLink());

        list.performItemClick(list.getChildAt(2), 2, 2); // activity,2 needs a login
        // A row whose link needs a login leads to the login screen first. After login(), the same
        // click reaches its real target.
        assertEquals(LoginActivity_.class.getName(), next(activity).getComponent().getClassName());
        login();
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(ShareGiftActivity_.class.getName(), next(activity).getComponent().getClassName());

        list.performItemClick(list.getChildAt(3), 3, 3); // inner,4
        intent = next(activity);
        assertEquals(DetailActivity_.class.getName(), intent.getComponent().getClassName());
        // An inner link carries the goods id, 4 here, as the "id" extra of the detail screen.
        assertEquals(4, intent.getIntExtra("id", 0));
    }
}
