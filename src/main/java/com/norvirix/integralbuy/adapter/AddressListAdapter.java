/*
 * Fills list rows of AddressListItemView from address entries, reusing a recycled row when the
 * list provides one.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.ui.item.AddressListItemView;
import com.norvirix.integralbuy.ui.item.AddressListItemView_;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter<AddressBean> {
    public AddressListAdapter(Context context, List<AddressBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        AddressListItemView itemView;
        // Recycled views are cast directly, so only views built by this adapter may be passed
        // back.
        if (convertView == null) itemView = AddressListItemView_.build(context);
        else itemView = (AddressListItemView) convertView;
        AddressBean beans = itemBeans.get(position);
        // A null bean gets the row hidden instead of filled.
        itemView.setVisibility(beans == null ? View.GONE : View.VISIBLE);
        // inflateData is called even for a null bean after the row is hidden, so it has to
        // tolerate null.
        itemView.inflateData(beans);
        return itemView;
    }
}
