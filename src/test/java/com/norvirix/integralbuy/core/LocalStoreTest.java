/*
 * Exercises the app's local SQLite helpers for the cart, search history, notices and cities, each
 * reached through its getInstance singleton under Robolectric. Each test clears its own rows, then
 * drives add, update, query and delete and checks the stored values. The cart test traces how
 * counts are rounded to a step. The search test repeats the exists-then-update-or-add choice. The
 * notice test checks that a duplicate id is refused and leaves no transaction open. The city test
 * checks that the helper can be read again after close.
 */
package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.SQLException;

import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.db.SearchDBHelper;
import com.norvirix.integralbuy.db.SearchHistoryBean;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local tables, used the way their callers use them. The helpers are process-wide singletons
 * that keep their database from test to test, so each test empties its table first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void cartAddsAddsAgainUpdatesByStepAndDeletes() {
        AddCartDBHelper cart = AddCartDBHelper.getInstance();
        cart.deleteAll();
        cart.add(new AddCartBean(11, 4, 12, 500, 480, "Tom's 笔记本", "a.png", 5));
        cart.add(new AddCartBean(12, 6, 3, 10, 10, "充值卡", "b.png", 1));
        // The first add stored 12 as 10, rounded down to a multiple of the bean's last argument,
        // 5; item 12 has a step of 1, so its 3 is kept as given.
        assertEquals(10, item(cart, 11).buycount);
        assertEquals("Tom's 笔记本", item(cart, 11).shopname);
        assertEquals(3, item(cart, 12).buycount);

        // Adding again (the callers' rule for a stored issue) sums the counts, rounded to the step.
        assertTrue(cart.isShopidExist(11));
        // With true the counts are summed: 10 stored plus 7 given is 17, rounded down to 15. The
        // remaining count is taken from the new bean, 470.
        cart.update(new AddCartBean(11, 4, 7, 500, 470, "Tom's 笔记本", "a.png", 5), true);
        assertEquals(15, item(cart, 11).buycount);
        assertEquals(470, item(cart, 11).remainmember);
        // Setting a count rounds it down to the step, but never below one step.
        cart.update(new AddCartBean(11, 4, 23, 500, 470, "", "", 5), false);
        // With false the given count replaces the stored one: 23 rounds down to 20.
        assertEquals(20, item(cart, 11).buycount);
        cart.update(new AddCartBean(11, 4, 3, 500, 470, "", "", 5), false);
        // 3 is below the step of 5, so it becomes one step, 5.
        assertEquals(5, item(cart, 11).buycount);

        // Id 99 is not stored; the call still deletes 11 and leaves item 12, the one row counted
        // below.
        cart.delete(Arrays.asList(11, 99));
        assertFalse(cart.isShopidExist(11));
        assertEquals(1, cart.queryAll().size());
    }

    @Test
    public void searchHistoryKeepsOneRowPerTextNewestFirst() {
        SearchDBHelper search = SearchDBHelper.getInstance();
        search.delete();
        // Each pair is a text and its time. The third entry repeats a text, so it goes to update
        // instead of add and only changes that row's time to 3000.
        for (Object[] s : new Object[][]{{"手机", 1000L}, {"Tom's", 2000L}, {"手机", 3000L}}) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.searchtext = (String) s[0];
            bean.searchtime = (Long) s[1];
            if (search.isTextExist(bean.searchtext)) search.update(bean);
            else search.add(bean);
        }
        List<String> texts = new ArrayList<>();
        for (SearchHistoryBean bean : search.queryAll()) texts.add(bean.searchtext + "@" + bean.searchtime);
        // Newest first: the repeated text was added first but now has the later time, 3000, so it
        // comes before 2000.
        assertEquals(Arrays.asList("手机@3000", "Tom's@2000"), texts);
        search.delete();
        assertTrue(search.queryAll().isEmpty());
    }

    @Test
    public void noticesAreKeptByIdUntilDeleted() {
        NoticeDBHelper notices = NoticeDBHelper.getInstance();
        // Each stored notice is deleted by its own id, because the test calls no delete-all for
        // this table.
        for (NoticeListBean old : notices.queryAll()) notices.delete(Arrays.asList(old.id));
        NoticeListBean notice = new NoticeListBean();
        notice.id = 7;
        notice.title = "系统公告";
        notice.content = "It's up";
        notice.addtime = 1700000000L;
        notice.icon = "i.png";
        notices.add(notice);
        // A second add of the same id must throw SQLException, and the writable database must not
        // be left inside a transaction afterwards.
        try {
            notices.add(notice);
            fail("id 7 is stored already");
        } catch (SQLException e) {
            assertFalse(notices.getWritableDatabase().inTransaction());
        }
        assertTrue(notices.isIdExist(7));
        assertFalse(notices.isIdExist(8));
        NoticeListBean stored = notices.queryById(7).get(0);
        assertEquals("It's up", stored.content);
        assertEquals(1700000000L, stored.addtime);
        notices.delete(Arrays.asList(7));
        assertTrue(notices.queryAll().isEmpty());
    }

    @Test
    public void citiesAreReadAgainAfterClose() {
        // Closing the singleton and calling getInstance again must open the city data again; id 1
        // must still give the asserted province name.
        CityDBHelper.getInstance().close();
        assertEquals("北京市", CityDBHelper.getInstance().getProName(1));
    }

    /**
     * The first row stored for that shop id; an empty result throws IndexOutOfBoundsException,
     * which fails the test.
     */
    private static AddCartBean item(AddCartDBHelper cart, int shopid) {
        return cart.queryByShopid(shopid).get(0);
    }
}
