/*
 * Shows each order entry of a CalDetailBean as a CalJoinedListView row, building a row only when
 * none is recycled.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.CalDetailBean;
import com.norvirix.integralbuy.ui.item.CalJoinedListView;
import com.norvirix.integralbuy.ui.item.CalJoinedListView_;

import java.util.List;

public class CalJoinedAdapter extends BaseListAdapter<CalDetailBean.OrderListEntity> {
    public CalJoinedAdapter(Context context, List<CalDetailBean.OrderListEntity> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        CalJoinedListView listView;
        if (convertView == null) listView = CalJoinedListView_.build(context);
        else listView = (CalJoinedListView) convertView;
        // There is no null check here; inflateData receives the element as stored, null included.
        listView.inflateData(itemBeans.get(position));
        return listView;
    }
}
