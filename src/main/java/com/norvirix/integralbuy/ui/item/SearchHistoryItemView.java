/*
 * Shows one saved search term as a list row and hides the divider below the last row. The text and
 * divider fields are bound through annotations before inflateData may be called.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.SearchHistoryBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_history_item)
public class SearchHistoryItemView extends RelativeLayout {
    @ViewById
    TextView text;
    @ViewById
    View divder;

    public SearchHistoryItemView(Context context) {
        super(context);
    }

    public void inflateData(SearchHistoryBean data, int size, int position) {
        if (data != null) {
            text.setText(data.getSearchtext());

            // Positions start at 0, so with size 5 only position 4 hides the divider. A null bean
            // leaves the row unchanged.
            if (position == (size - 1)) {
                divder.setVisibility(GONE);
            } else {
                divder.setVisibility(VISIBLE);
            }
        }
    }
}
