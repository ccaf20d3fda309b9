/*
 * Two-column grid version of the paged list fragment, with grid dividers and the app background
 * color behind the cells.
 */
package com.norvirix.integralbuy.ui.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.widget.recyclerview.DividerGridItemDecoration;

public abstract class GridFragment<T> extends BaseListFragment<T> {

    @Override
    protected RecyclerView.LayoutManager getLayout() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        return new DividerGridItemDecoration(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    /**
     * An odd count gets a trailing null so the last row is full; for example, 5 items become 6,
     * and the null cell ignores clicks.
     */
    public void notifyDataSetChanged() {
        int count = datas.size();
        if (count % 2 != 0) {
            datas.add(null);
        }
        super.notifyDataSetChanged();
    }
}
