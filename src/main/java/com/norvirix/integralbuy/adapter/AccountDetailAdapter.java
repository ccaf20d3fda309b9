/*
 * Binds each cart entry to a row showing getShopname, the buy count and a whole-number price,
 * reusing recycled rows through a tagged view holder.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.CartListBean;

import java.util.List;

public class AccountDetailAdapter extends BaseListAdapter<CartListBean> {
    public AccountDetailAdapter(Context context, List<CartListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent means the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.account_detail_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.account_detail_title);
            viewHolder.spec = (TextView) convertView.findViewById(R.id.account_detail_spec);
            viewHolder.price = (TextView) convertView.findViewById(R.id.account_detail_price);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing the previous entry's text.
        CartListBean entity = itemBeans.get(position);
        if (entity != null) {
            viewHolder.name.setText(entity.getShopname());
            viewHolder.spec.setText(String.valueOf(entity.getBuycount()));
            // The cast truncates toward zero: a price of 12.9 shows as "*   12".
            viewHolder.price.setText("*   " + (int)entity.getPrice());
        }
        // Setting the tag on every call, not just on inflation, keeps getTag valid whenever this
        // view comes back as convertView.
        convertView.setTag(viewHolder);
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        TextView spec;
        TextView price;
    }
}
