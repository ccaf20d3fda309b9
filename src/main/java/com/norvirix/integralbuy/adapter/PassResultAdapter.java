/*
 * Shows PassResultBean entries in a RecyclerView. The base RecyclerAdapter calls getItemView to
 * build one ResultListViewHolder view per holder, and onDataUpdate then hands each bound bean and
 * its position to that view.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.PassResultBean;
import com.norvirix.integralbuy.ui.item.ResultListViewHolder;
import com.norvirix.integralbuy.ui.item.ResultListViewHolder_;

import java.util.List;

public class PassResultAdapter extends RecyclerAdapter<PassResultBean> {


    public PassResultAdapter(Context context, List<PassResultBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return ResultListViewHolder_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, PassResultBean data, int position) {
        // The bean goes to updateView without a null check, along with its position.
        ResultListViewHolder itemView = (ResultListViewHolder) holder.itemView;
        itemView.updateView(data, position);
    }
}
