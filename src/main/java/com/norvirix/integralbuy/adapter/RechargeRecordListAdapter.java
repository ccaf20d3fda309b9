/*
 * Shows recharge records in a RecyclerView. getItemView builds a RechargeRecordItem for each new
 * holder, and onDataUpdate fills that item from the bean bound at the position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.RechargeRecordBean;
import com.norvirix.integralbuy.ui.item.RechargeRecordItem;
import com.norvirix.integralbuy.ui.item.RechargeRecordItem_;

import java.util.List;

public class RechargeRecordListAdapter extends RecyclerAdapter<RechargeRecordBean>{

    public RechargeRecordListAdapter(Context context, List<RechargeRecordBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return RechargeRecordItem_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, RechargeRecordBean data, int position) {
        RechargeRecordItem itemview = (RechargeRecordItem) holder.itemView;
        // For a null bean the item is left untouched, so a recycled item keeps the record it
        // showed before.
        if(data!=null){
            itemview.inflateData(data);
        }
    }


}
