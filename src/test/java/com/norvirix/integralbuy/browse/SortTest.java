/*
 * Tests the category screen. The category list loads three rows, and choosing one swaps the
 * container to a result list of that category's goods, with its name and count in the toolbar.
 * Back returns to the list and hides the count. A second test recreates the activity and checks
 * that only one fragment is attached afterwards.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.activity.SortActivity;
import com.norvirix.integralbuy.ui.activity.SortActivity_;
import com.norvirix.integralbuy.ui.fragment.SearchResultFragment;
import com.norvirix.integralbuy.ui.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SortTest extends HomeTestBase {

    @Test
    public void categoriesOpenTheGoodsOfOne() {
        SortActivity activity = Robolectric.buildActivity(SortActivity_.class).setup().get();
        ListView categories = activity.findViewById(R.id.sort_list_view);
        waitFor(() -> categories.getAdapter().getCount() == 3);
        View root = activity.getWindow().getDecorView();
        assertEquals("商品分类", text(root, R.id.normal_toolbar_title));
        settle(20);
        // Settling first lets the list lay out its rows before getChildAt reads them.
        assertEquals("电脑办公", text(categories.getChildAt(1), R.id.sort_text));

        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // Settle runs inside the wait so each check sees any fragment transaction or loaded data
        // since the previous check.
        waitFor(() -> {
            settle(20);
            return activity.getSupportFragmentManager().findFragmentById(R.id.sort_container) instanceof SearchResultFragment
                    && root.findViewById(R.id.base_list_view) != null
                    && ((RecyclerView) root.findViewById(R.id.base_list_view)).getAdapter().getItemCount() == 3;
        });
        assertEquals("手机数码", text(root, R.id.normal_toolbar_title));
        assertEquals("共3件商品", text(root, R.id.sort_result_num));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sort_result_num).getVisibility());
        RecyclerView goods = root.findViewById(R.id.base_list_view);
        // furthest sold first: 12 of 50 before 30 of 200
        assertEquals("蓝牙耳机", titleAt(goods, 0, R.id.sr_title));

        activity.onBackPressed();
        settle(20);
        // The container holds a subclass of SortFragment, so the test compares the superclass and
        // not the class itself.
        assertEquals(SortFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.sort_container).getClass().getSuperclass());
        assertEquals("商品分类", text(root, R.id.normal_toolbar_title));
        assertEquals(View.GONE, root.findViewById(R.id.sort_result_num).getVisibility());
    }

    @Test
    public void recreationKeepsOneSortList() {
        ActivityController<SortActivity_> controller = Robolectric.buildActivity(SortActivity_.class).setup();
        controller.recreate();
        settle(20);
        // One fragment after recreate means the restored sort list was not joined by a newly added
        // one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
