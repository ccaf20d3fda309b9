/*
 * Binds voucher entries to VoucherViewHolder rows, creating a row only when no recycled one is
 * offered.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder_;

import java.util.List;

public class ChooseVoucherListAdapter extends BaseListAdapter<VoucherListBean> {
    public ChooseVoucherListAdapter(Context context, List<VoucherListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        VoucherViewHolder itemView;
        if (convertView == null) itemView = VoucherViewHolder_.build(context);
        else itemView = (VoucherViewHolder) convertView;
        VoucherListBean data = itemBeans.get(position);
        // The row receives its position along with the entry; a null entry leaves the recycled row
        // unchanged.
        if (data != null) itemView.updateView(data, position);
        return itemView;
    }
}
