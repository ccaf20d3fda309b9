/*
 * Hosts a sort fragment in sort_container and has two public methods for changing the screen
 * around it. setTitle sets the toolbar title, and showSortResultNum shows or hides the result
 * count together with its divider.
 */
package com.norvirix.integralbuy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.SortFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：分类排序Activity
 */
@EActivity(R.layout.sort_activity)
public class SortActivity extends AsyncActivity {
    @ViewById
    TextView normalToolbarTitle, sortResultNum;
    @ViewById
    View sortDivider;

    @AfterViews
    public void init() {
        // The sort fragment is added once, on first view setup, into sort_container; after a
        // recreation the fragment manager has put back the one shown.
        if (getSupportFragmentManager().findFragmentById(R.id.sort_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sort_container, SortFragment_.builder().build()).commit();
        }
    }

    public void setTitle(String title) {
        normalToolbarTitle.setText(title);
    }

    /**
     * Visibility follows isShow alone. The text changes only when num is positive: num 12 gives
     * "共12件商品", while num 0 or a negative count keeps whatever text was there before.
     */
    public void showSortResultNum(int num, boolean isShow) {
        if (isShow) {
            sortResultNum.setVisibility(View.VISIBLE);
            sortDivider.setVisibility(View.VISIBLE);
        }
        if (!isShow) {
            sortResultNum.setVisibility(View.GONE);
            sortDivider.setVisibility(View.GONE);
        }
        if (num > 0) {
            sortResultNum.setText("共" + num + "件商品");
        }
    }
}
