/*
 * Tests how UrlEventUtils turns link strings into started screens. "inner,<id>" opens goods
 * detail, links on API.SERVER open the in-app web viewer, and other http links go out as
 * ACTION_VIEW. "activity,2" opens the share gift screen, "activity,1" opens the recharge gift
 * after a server lookup, and ftp or empty links start nothing. A bare Activity hosts the calls,
 * and each started intent is read back with next.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.RechargeGiveActivity_;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.other.WebActivity_;
import com.norvirix.integralbuy.utils.UrlEventUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UrlEventUtilsTest extends HomeTestBase {

    @Test
    public void linksGoToTheirScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The surrounding spaces are ignored, and the id 3 is passed as the int extra "id".
        UrlEventUtils.urlEventS(activity, " inner,3 ");
        Intent intent = next(activity);
        assertEquals(DetailActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        // the start ad's form carries the id in the third field
        UrlEventUtils.urlEvent(activity, "inner,0,2");
        assertEquals(2, next(activity).getIntExtra("id", 0));

        String page = API.SERVER + "/jgouINF/help.html";
        UrlEventUtils.urlEventS(activity, page);
        intent = next(activity);
        assertEquals(WebActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getStringExtra("url"));

        UrlEventUtils.urlEventS(activity, "http://example.com/a");
        intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/a", intent.getDataString());

        UrlEventUtils.urlEventS(activity, "activity,2");
        assertEquals(ShareGiftActivity_.class.getName(), next(activity).getComponent().getClassName());

        // the recharge gift is looked up on the server first
        UrlEventUtils.urlEventS(activity, "activity,1");
        // A one-slot array lets the lambda keep the intent it found, while the wait polls until
        // the server lookup has started the screen.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(activity)) != null);
        assertEquals(RechargeGiveActivity_.class.getName(), started[0].getComponent().getClassName());
        assertEquals("充值送红包", ((ActionListBean) started[0].getSerializableExtra("bean")).getTitle());

        UrlEventUtils.urlEventS(activity, "ftp://example.com/a");
        UrlEventUtils.urlEventS(activity, "");
        // One null check covers both links, since either one would have left a started intent
        // behind.
        assertNull(next(activity));
    }
}
