/*
 * Binds joined-record entries to JoinedViewHolder rows, building a row only when the list has none
 * to recycle.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.JoinedRecordBean;
import com.norvirix.integralbuy.ui.item.JoinedViewHolder;
import com.norvirix.integralbuy.ui.item.JoinedViewHolder_;

import java.util.List;

public class JoinedRecordAdapter extends BaseListAdapter<JoinedRecordBean>{
    public JoinedRecordAdapter(Context context, List<JoinedRecordBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        JoinedViewHolder itemView;
        if (convertView == null) itemView = JoinedViewHolder_.build(context);
        else itemView = (JoinedViewHolder) convertView;
        JoinedRecordBean data = itemBeans.get(position);
        // Skipping null entries leaves a recycled row showing its earlier record; the cast above
        // assumes recycled rows came from this adapter.
        if (data != null)itemView.updateView(data);
        return itemView;
    }
}
