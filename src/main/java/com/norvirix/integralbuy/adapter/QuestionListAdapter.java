/*
 * Feeds QuestionBean entries to a list view. getView reuses the recycled row view when the list
 * offers one and otherwise builds a new QuestionItemView, then fills it from the bean at that
 * position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.QuestionBean;
import com.norvirix.integralbuy.ui.item.QuestionItemView;
import com.norvirix.integralbuy.ui.item.QuestionItemView_;

import java.util.List;

public class QuestionListAdapter extends BaseListAdapter<QuestionBean> {
    public QuestionListAdapter(Context context, List<QuestionBean> itemBeans) {
        super(context, itemBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionItemView itemView;
        if (convertView == null) {
            itemView = QuestionItemView_.build(context);
        } else {
            // A recycled view is cast straight back, so every convertView must be one this adapter
            // built.
            itemView = (QuestionItemView) convertView;
        }
        QuestionBean data = itemBeans.get(position);
        // For a null bean the view is returned unfilled, so a recycled row keeps its previous
        // contents.
        if(data!=null){
            itemView.inflateData(data);
        }
        return itemView;
    }
}
