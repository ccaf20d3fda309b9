package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Sets the header row of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter. In a
     * grid the header spans the whole row, so a grid layout manager must be set before.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            throw new IllegalArgumentException("the adapter of recyclerView must be a HeaderAndFooterRecyclerViewAdapter");
        }
        HeaderAndFooterRecyclerViewAdapter headerFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(headerFooterAdapter, gridLayoutManager.getSpanCount()));
        }
        headerFooterAdapter.setHeaderView(view);
    }
}
