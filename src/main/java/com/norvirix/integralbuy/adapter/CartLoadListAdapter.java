/*
 * Binds AddCartBean entries to CartListItemView rows, the same row type CartListAdapter uses,
 * filling them through inflateLoadData rather than inflateData.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.ui.item.CartListItemView;
import com.norvirix.integralbuy.ui.item.CartListItemView_;

import java.util.List;

public class CartLoadListAdapter extends BaseListAdapter<AddCartBean> {

    private CartFragment cartFragment;
    private CartListItemView itemView;

    public CartLoadListAdapter(Context context, List<AddCartBean> itemBeans, CartFragment cartFragment) {
        super(context, itemBeans);
        this.cartFragment = cartFragment;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        itemView = null;
        // Each new row is built with the CartFragment; a recycled row is cast back and reused.
        if (convertView == null) itemView = CartListItemView_.build(context, cartFragment);
        else itemView = (CartListItemView) convertView;
        AddCartBean data = itemBeans.get(position);
        // A null entry keeps the recycled row's old content.
        if (data != null) itemView.inflateLoadData(data);
        return itemView;
    }

}
