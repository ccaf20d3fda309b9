/*
 * Robolectric tests drive the search screen through a few helpers. start builds the activity and
 * waits for the four hot words, and search types a query and fires the keyboard search action.
 * results waits until the result fragment's list holds an exact item count, and backToHistory uses
 * the input's delete button to go back to the history fragment. The tests check that queries are
 * trimmed before they are stored, that reusing a hot word or a history row moves it to the top
 * without adding a row, that blank queries are refused, and where a quick add lands with and
 * without a login.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.liangfeizc.flowlayout.FlowLayout;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.db.SearchDBHelper;
import com.norvirix.integralbuy.db.SearchHistoryBean;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.CartCountBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.SearchActivity;
import com.norvirix.integralbuy.ui.activity.SearchActivity_;
import com.norvirix.integralbuy.ui.fragment.SearchFragment;
import com.norvirix.integralbuy.ui.fragment.SearchResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class SearchTest extends HomeTestBase {

    private SearchActivity start() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        FlowLayout hot = activity.findViewById(R.id.search_flow_layout);
        // The hot words arrive after setup, so waiting for all four means a later click on
        // hot.getChildAt(1) finds a filled layout.
        waitFor(() -> hot.getChildCount() == 4);
        return activity;
    }

    private static Fragment shown(SearchActivity activity) {
        // Each lookup settles first, so a fragment swap started by the last click or editor action
        // shows up in search_container.
        settle(20);
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_container);
    }

    private static void search(SearchActivity activity, String text) {
        EditText input = activity.findViewById(R.id.search_view_input);
        input.setText(text);
        // Firing IME_ACTION_SEARCH on the input stands in for the keyboard's search key; the text
        // is set first so the action has a query to use.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView results(SearchActivity activity, int count) {
        // All three conditions must hold at once, and the count must match exactly, so a list that
        // still shows an earlier, different result set keeps the wait going.
        waitFor(() -> shown(activity) instanceof SearchResultFragment
                && shown(activity).getView().findViewById(R.id.base_list_view) != null
                && ((RecyclerView) shown(activity).getView().findViewById(R.id.base_list_view)).getAdapter().getItemCount() == count);
        return shown(activity).getView().findViewById(R.id.base_list_view);
    }

    private static void backToHistory(SearchActivity activity) {
        activity.findViewById(R.id.search_view_delete).performClick();
        // The view must exist too, because historyAt reads history_list_view as soon as this
        // returns.
        waitFor(() -> shown(activity) instanceof SearchFragment && shown(activity).getView() != null);
    }

    private static String historyAt(SearchActivity activity, int i) {
        ListView history = activity.findViewById(R.id.history_list_view);
        // Position 0 is the top row; the tests below expect the newest or most recently reused
        // query there.
        return ((SearchHistoryBean) history.getAdapter().getItem(i)).getSearchtext();
    }

    @Test
    public void searchShowsResultsKeepsHistoryAndAddsToCart() {
        SearchActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.search_delete).getVisibility());

        // The surrounding spaces are dropped: the history row checked below reads "手机".
        search(activity, " 手机 ");
        RecyclerView list = results(activity, 1);
        assertEquals("智能手机 64G", titleAt(list, 0, R.id.sr_title));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.search_num).contains("1件商品"));

        // quick add, logged out: the local cart
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sr_add).performClick();
        // The settle lets the add finish before its toast and the single local cart row are
        // checked.
        settle(20);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AddCartDBHelper.getInstance().queryAll().size());

        backToHistory(activity);
        assertEquals("手机", historyAt(activity, 0));
        // The clear-history button shows only once a history row exists; it was GONE at the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_delete).getVisibility());

        // an empty search is refused
        search(activity, "   ");
        settle(20);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The refused query leaves the history fragment in place and opens no results.
        assertTrue(shown(activity) instanceof SearchFragment);

        activity.findViewById(R.id.search_delete).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.history_list_view)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.search_delete).getVisibility());
        assertEquals(0, SearchDBHelper.getInstance().queryAll().size());
    }

    @Test
    public void hotWordsAndHistoryRowsMoveTheirTimeUp() {
        // Seeds two rows with times 1000 and 2000; 手表, the later one, is expected on top, so the
        // list is ordered newest first.
        for (String word : new String[]{"耳机", "手表"}) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.searchtext = word;
            bean.searchtime = word.equals("耳机") ? 1000 : 2000;
            SearchDBHelper.getInstance().add(bean);
        }
        SearchActivity activity = start();
        assertEquals("手表", historyAt(activity, 0));

        FlowLayout hot = activity.findViewById(R.id.search_flow_layout);
        hot.getChildAt(1).performClick(); // 耳机, already in the history
        results(activity, 1);
        backToHistory(activity);
        // Reusing 耳机 gives it a newer time and puts it on top, while the row count stays at 2, so
        // no duplicate row is written.
        assertEquals("耳机", historyAt(activity, 0));
        assertEquals(2, SearchDBHelper.getInstance().queryAll().size());

        ListView history = activity.findViewById(R.id.history_list_view);
        // Position 1 is now 手表, below 耳机; clicking it runs the same search and moves it back to
        // the top.
        history.performItemClick(history.getChildAt(1), 1, 1); // 手表
        results(activity, 1);
        backToHistory(activity);
        assertEquals("手表", historyAt(activity, 0));

        // a search with no match says so
        search(activity, "冰箱");
        waitFor(() -> shown(activity) instanceof SearchResultFragment && shown(activity).getView() != null
                && shown(activity).getView().findViewById(R.id.no_result) != null
                && shown(activity).getView().findViewById(R.id.no_result).isShown());
        assertEquals("抱歉，没有关键字为 冰箱 的商品~", text(shown(activity).getView(), R.id.no_result));
    }

    @Test
    public void quickAddFromResultsLoggedInGoesToTheServerCart() {
        login();
        SearchActivity activity = start();
        search(activity, "耳机");
        RecyclerView list = results(activity, 1);
        titleAt(list, 0, R.id.sr_title);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sr_add).performClick();
        // Starts at -1 so the wait can't pass before a response has set a real count.
        AtomicInteger count = new AtomicInteger(-1);
        waitFor(() -> {
            // Each poll sends a fresh cart-count request and settles for its reply, so the wait
            // ends only when the server reports one item.
            CartRequestModel.checkCount(this, new BaseCallback<CartCountBean>(new TypeToken<BaseBean<CartCountBean>>() {
            }) {
                @Override
                public void onDataResponse(CartCountBean data, String retMsg) {
                    count.set(data.getCartcount());
                }
            });
            settle(100);
            return count.get() == 1;
        });
        // With a login, the add leaves the local table untouched.
        assertEquals(0, AddCartDBHelper.getInstance().queryAll().size());
    }
}
