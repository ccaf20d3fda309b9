/*
 * Shows VoucherListBean entries in a RecyclerView. Each holder's view is a VoucherViewHolder built
 * in getItemView, and onDataUpdate passes it the bean and its position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder_;

import java.util.List;

public class RedPacketListAdapter extends RecyclerAdapter<VoucherListBean> {

    public RedPacketListAdapter(Context context, List<VoucherListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return VoucherViewHolder_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, VoucherListBean data, int position) {
        VoucherViewHolder itemView = (VoucherViewHolder) holder.itemView;
        // For a null bean updateView is skipped, so a recycled voucher view keeps its earlier
        // contents.
        if (data != null) {
            itemView.updateView(data, position);
        }
    }
}
