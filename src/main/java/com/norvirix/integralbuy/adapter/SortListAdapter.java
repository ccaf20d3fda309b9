/*
 * Feeds SortListBean items into a ListView-style adapter, reusing a recycled row when the list
 * supplies one and otherwise building a new SortListItemView.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.SortListBean;
import com.norvirix.integralbuy.ui.item.SortListItemView;
import com.norvirix.integralbuy.ui.item.SortListItemView_;

import java.util.List;

/**商品分类列表
 */

public class SortListAdapter extends BaseListAdapter<SortListBean>{
    public SortListAdapter(Context context, List<SortListBean> itembeans) {
        super(context, itembeans);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SortListItemView listItemView;

        // A non-null convertView is cast on the assumption that it is a SortListItemView this
        // adapter built earlier.
        if (convertView==null){
            listItemView= SortListItemView_.build(context);
        }else {
            listItemView= (SortListItemView) convertView;
        }
        SortListBean bean=itemBeans.get(i);
        // A null entry skips inflateData, so a recycled row keeps its previous content.
        if (bean!=null){
            listItemView.inflateData(bean);
        }
        return listItemView;
    }

}
