package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for the next page when the list reaches its last row: when a scroll towards the end shows
 * it, or when scrolling stops with it in view (a pull at the end of a list that can't move). It may
 * ask more than once for the same page, so the listener must guard against repeats.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
        implements OnListLoadNextPageListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if ((dx > 0 || dy > 0) && isLastItemVisible(recyclerView)) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible(recyclerView)) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * Called with the RecyclerView. Subclasses load the next page here.
     */
    @Override
    public void onLoadNextPage(View view) {
    }

    private boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager too.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount == 0 || totalItemCount == 0) {
            return false;
        }
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= totalItemCount - 1;
    }
}
