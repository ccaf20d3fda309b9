/*
 * Feeds ShopInfoEntity entries into a ListView-style adapter, reusing a recycled SuccessItem row
 * when one is supplied and building a new one otherwise.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.SuccessItemBean;
import com.norvirix.integralbuy.ui.cart.account.SuccessItem;
import com.norvirix.integralbuy.ui.cart.account.SuccessItem_;

import java.util.List;

/**成功页
 */

public class SuccessAdapter extends BaseListAdapter<SuccessItemBean.ShopInfoEntity> {
    public SuccessAdapter(Context context, List<SuccessItemBean.ShopInfoEntity> itembeans) {
        super(context, itembeans);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SuccessItem itemView;

        if (convertView==null){
            itemView = SuccessItem_.build(context);
        }else {
            itemView = (SuccessItem) convertView;
        }
        SuccessItemBean.ShopInfoEntity shopInfo = itemBeans.get(i);
        // Unlike SortListAdapter, this passes the entry on without a null check, so inflateData
        // receives whatever the list holds, including null.
        itemView.inflateData(shopInfo);
        return itemView;
    }
}
