/*
 * Single-column version of the paged list fragment, laying items out vertically with a
 * LinearLayoutManager.
 */
package com.norvirix.integralbuy.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class ListFragment<T> extends BaseListFragment<T> {

    @Override
    protected RecyclerView.LayoutManager getLayout() {
        return new LinearLayoutManager(getActivity());
    }

}
