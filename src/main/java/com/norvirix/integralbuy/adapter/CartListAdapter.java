/*
 * Binds cart entries to CartListItemView rows built with the CartFragment, and remembers the row
 * it returned last so setFocus can reach it.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.CartListBean;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.ui.item.CartListItemView;
import com.norvirix.integralbuy.ui.item.CartListItemView_;

import java.util.List;

public class CartListAdapter extends BaseListAdapter<CartListBean> {

    private CartFragment cartFragment;
    /**
     * Overwritten on each getView, so it holds the most recently returned row, not any particular
     * position.
     */
    private CartListItemView itemView;

    public CartListAdapter(Context context, List<CartListBean> itemBeans, CartFragment cartFragment) {
        super(context, itemBeans);
        this.cartFragment = cartFragment;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        itemView = null;
        if (convertView == null) itemView = CartListItemView_.build(context, cartFragment);
        else itemView = (CartListItemView) convertView;
        CartListBean data = itemBeans.get(position);
        if (data != null) itemView.inflateData(data);
        return itemView;
    }

    /**
     * Acts on whichever row getView produced last; does nothing before the first getView call.
     */
    public void setFocus() {
        if (itemView != null) itemView.setFocus();
    }
}
