/*
 * Feeds stored search-history entries to a list view. getView reuses or builds a
 * SearchHistoryItemView and fills it with the entry, the list's current size and the row position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.db.SearchHistoryBean;
import com.norvirix.integralbuy.ui.item.SearchHistoryItemView;
import com.norvirix.integralbuy.ui.item.SearchHistoryItemView_;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryBean> {
    /**
     * Recomputed from the live list on every getView call, so it always matches the list size at
     * bind time.
     */
    private int size;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryItemView itemView;
        if (convertView == null) {
            itemView = SearchHistoryItemView_.build(context);
        } else {
            itemView = (SearchHistoryItemView) convertView;
        }

        SearchHistoryBean data = itemBeans.get(position);
        size=itemBeans.size();
        if (data != null) {
            // For example, the third of three entries gets size 3 and position 2.
            itemView.inflateData(data, size,position);
        }
        return itemView;
    }
}
