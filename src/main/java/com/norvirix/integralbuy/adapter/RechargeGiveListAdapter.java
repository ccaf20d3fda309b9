/*
 * Feeds RechargeGiveBean entries to a list view. getView reuses the row view the list recycles, or
 * builds a RechargeGiveItemView when there is none, and fills it from the bean at the requested
 * position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.RechargeGiveBean;
import com.norvirix.integralbuy.ui.item.RechargeGiveItemView;
import com.norvirix.integralbuy.ui.item.RechargeGiveItemView_;

import java.util.List;

public class RechargeGiveListAdapter extends BaseListAdapter<RechargeGiveBean> {
    public RechargeGiveListAdapter(Context context, List<RechargeGiveBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeGiveItemView itemView;
        if (convertView == null) {
            itemView =  RechargeGiveItemView_.build(context);
        } else {
            // The cast assumes every recycled view came from this adapter's own build call.
            itemView = (RechargeGiveItemView) convertView;
        }
        RechargeGiveBean data =  itemBeans.get(position);
       // For a null bean the view is not filled, so a recycled row still shows the entry it held
       // before.
       if(data!=null){
           itemView.inflateData(data);
       }
        return itemView;
    }
}
