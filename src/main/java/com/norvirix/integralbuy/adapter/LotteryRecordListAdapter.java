/*
 * Recycler adapter that builds LotteryRecordViewHolder item views and binds LotteryRecordListBean
 * entries to them, handing every view the same hid.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.LotteryRecordListBean;
import com.norvirix.integralbuy.ui.item.LotteryRecordViewHolder;
import com.norvirix.integralbuy.ui.item.LotteryRecordViewHolder_;

import java.util.List;

public class LotteryRecordListAdapter extends RecyclerAdapter<LotteryRecordListBean> {
    /**
     * Fixed at construction; every item view built later gets this value.
     */
    private int hid;

    public LotteryRecordListAdapter(Context context, List<LotteryRecordListBean> itemBeans, int hid) {
        super(context, itemBeans);
        this.hid = hid;
    }

    @Override public View getItemView(Context context, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return LotteryRecordViewHolder_.build(context, hid);
    }

    @Override public void onDataUpdate(RecycleViewHolder holder, LotteryRecordListBean data, int position) {
        LotteryRecordViewHolder itemView = (LotteryRecordViewHolder) holder.itemView;
        // holder.itemView is the view built by getItemView, so the cast holds; null entries are
        // not bound.
        if (data != null) itemView.updateView(data, position);
    }

}
