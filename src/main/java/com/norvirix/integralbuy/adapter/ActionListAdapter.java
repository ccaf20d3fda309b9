/*
 * Supplies list rows as ActionListItemView instances, building one through
 * ActionListItemView_.build only when there is no view to reuse.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.ui.item.ActionListItemView;
import com.norvirix.integralbuy.ui.item.ActionListItemView_;

import java.util.List;

public class ActionListAdapter extends BaseListAdapter<ActionListBean> {
    public ActionListAdapter(Context context, List<ActionListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ActionListItemView itemView;
        // Reuse assumes every convertView the list hands back was made by this adapter, since it
        // is cast without a check.
        if (convertView == null) itemView = ActionListItemView_.build(context);
        else itemView = (ActionListItemView) convertView;
        ActionListBean data = itemBeans.get(position);
        // A null entry leaves the reused row's old content in place.
        if (data != null) itemView.inflateData(data);
        return itemView;
    }
}
