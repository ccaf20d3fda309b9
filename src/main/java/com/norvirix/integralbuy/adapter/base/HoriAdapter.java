/*
 * Supplies views for a HorizontalView by position and asks that view to redraw when the data
 * changes.
 */
package com.norvirix.integralbuy.adapter.base;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.view.widget.HorizontalView;

import java.util.List;

/**大转盘数据适配
 */

public abstract class HoriAdapter<T> {
    protected Context context;
    protected List<T> itemBeans;
    protected HorizontalView target;

    public HoriAdapter(Context context, List<T> itemBeans) {
        this.context = context;
        this.itemBeans = itemBeans;
    }

    public abstract View getView(int position);

    public int getCount() {
        return itemBeans == null ? 0 : itemBeans.size();
    }

    /**
     * Calls refresh on the view set by addTarget; addTarget must run first, because target starts
     * unset.
     */
    public void notifyDataChanged() {
        target.refresh();
    }

    public void addTarget(HorizontalView view) {
        target = view;
    }
}
