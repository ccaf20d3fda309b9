/*
 * Shows notices as NoticeListItemView rows; before every refresh it flags as read each notice
 * whose id also appears in a second list held by reference.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.adapter.base.BaseListAdapter;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;
import com.norvirix.integralbuy.ui.item.NoticeListItemView;
import com.norvirix.integralbuy.ui.item.NoticeListItemView_;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter<NoticeListBean> {
    /**
     * Must be non-null when notifyChanged runs; only its ids are read.
     */
    private List<NoticeListBean> localListBean;

    public NoticeListAdapter(Context context, List<NoticeListBean> itemBeans, List<NoticeListBean> localListBean) {
        super(context, itemBeans);
        this.localListBean = localListBean;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        NoticeListItemView itemView;
        if (convertView == null) itemView = NoticeListItemView_.build(context);
        else itemView = (NoticeListItemView) convertView;
        NoticeListBean data = itemBeans.get(position);
        if (data != null) itemView.inflateData(data);
        return itemView;
    }

    /*
     * 将本地列表中已有的通知标记为已读
     */
    @Override public void notifyChanged() {
        // Flags are only ever set to true, never cleared; with ids 3, 5, 7 shown and a second list
        // holding 5, only notice 5 is flagged. An empty list on either side skips the scan.
        if (itemBeans.size() > 0 && localListBean.size() > 0) {
            for (int i = 0; i < itemBeans.size(); i++) {
                for (int j = 0; j < localListBean.size(); j++) {
                    if (itemBeans.get(i)
                        .getId() == localListBean.get(j)
                        .getId()) {
                        itemBeans.get(i).setHasRead(true);
                    }
                }
            }
        }
        // The base notifyChanged runs only after the flags are set.
        super.notifyChanged();
    }
}
