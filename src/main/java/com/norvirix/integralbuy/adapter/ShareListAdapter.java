/*
 * Shows ShareListBean entries in a RecyclerView. getItemView builds a ShareListViewHolder per
 * holder, and onDataUpdate forwards each bound bean and its position to it.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.ShareListBean;
import com.norvirix.integralbuy.ui.item.ShareListViewHolder;
import com.norvirix.integralbuy.ui.item.ShareListViewHolder_;

import java.util.List;

public class ShareListAdapter extends RecyclerAdapter<ShareListBean> {


    public ShareListAdapter(Context context, List<ShareListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return ShareListViewHolder_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, ShareListBean data, int position) {
        ShareListViewHolder itemView = (ShareListViewHolder) holder.itemView;
        // The bean is forwarded without a null check.
        itemView.updateView(data,position);
    }
}
