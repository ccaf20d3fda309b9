/*
 * Feeds SnatchListBean entries to a HoriAdapter as GuessLikeItemView items.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.HoriAdapter;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.ui.item.GuessLikeItemView;
import com.norvirix.integralbuy.ui.item.GuessLikeItemView_;

import java.util.List;

public class GuessLikeAdapter extends HoriAdapter<SnatchListBean> {
    public GuessLikeAdapter(Context context, List<SnatchListBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position) {
        // No view is reused: each call builds a fresh item, and the entry is passed without a null
        // check.
        GuessLikeItemView itemView = GuessLikeItemView_.build(context);
        itemView.inflateData(itemBeans.get(position));
        return itemView;
    }
}
