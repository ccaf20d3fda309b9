/*
 * A grid span lookup that gives the header and footer positions of a
 * HeaderAndFooterRecyclerViewAdapter mSpanSize columns, while every other item gets one column.
 * Passing the grid's span count makes headers and footers fill a whole row.
 */
package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {

        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // With spanSize 3, a header at position 0 returns 3 and an ordinary item at position 1
        // returns 1.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
