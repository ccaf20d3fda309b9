/*
 * Supplies the count, item and id plumbing shared by list adapters over a List of beans, leaving
 * getView to subclasses.
 */
package com.norvirix.integralbuy.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> itemBeans;

    public BaseListAdapter(Context context, List<T> itemBeans) {
        this.context = context;
        this.itemBeans = itemBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return itemBeans == null ? 0 : itemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return itemBeans == null ? null : itemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when rows are inserted or removed
        // before it.
        return position;
    }

    public void notifyChanged() {
        this.notifyDataSetChanged();
    }
}
