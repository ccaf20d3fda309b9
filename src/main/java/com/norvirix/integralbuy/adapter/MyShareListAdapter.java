/*
 * Recycler adapter mixing two row kinds from one list of MyMakeShareBean: entries with a positive
 * showtime get a MyShareListViewHolder, all others a MakeShareListViewHolder built with the whole
 * list. getItemViewType picks the kind, getItemView builds it, and onDataUpdate binds it.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.item.MakeShareListViewHolder;
import com.norvirix.integralbuy.ui.item.MakeShareListViewHolder_;
import com.norvirix.integralbuy.ui.item.MyShareListViewHolder;
import com.norvirix.integralbuy.ui.item.MyShareListViewHolder_;

import java.util.List;

public class MyShareListAdapter extends RecyclerAdapter<MyMakeShareBean> {

    private static final int MAKESHARE = 1;
    private static final int SHAREORDER = 2;
    private int type;
    public int getType() {
        return type;
    }
    /**
     * The same list passed to the base constructor, read here to pick view types.
     */
    private List<MyMakeShareBean> datas;

    public MyShareListAdapter(Context context, List<MyMakeShareBean> datas) {
        super(context, datas);
        this.datas = datas;
    }

    @Override public View getItemView(Context context, int viewType) {
        // Types 1 and 0 both fall to the else branch and get a MakeShare row.
        if (viewType == SHAREORDER) return MyShareListViewHolder_.build(context);
        else return MakeShareListViewHolder_.build(context, datas);
    }

    /**
     * Example: showtime 1200 gives SHAREORDER (2), showtime 0 gives MAKESHARE (1), and a negative
     * showtime or null bean gives 0.
     */
    @Override public int getItemViewType(int position) {
        MyMakeShareBean bean = datas.get(position);
        if (bean != null) {
            if (bean.getShowtime() > 0) {
                return SHAREORDER;
            } else if (bean.getShowtime() == 0) {
                return MAKESHARE;
            }
        }
        return 0;
    }

    @Override public void onDataUpdate(RecycleViewHolder holder, MyMakeShareBean data, int position) {
        // type ends up holding the kind of the row bound most recently, which is what getType
        // returns.
        type = getItemViewType(position);
        if (type != SHAREORDER) {
            //待晒单
            MakeShareListViewHolder viewHolder = (MakeShareListViewHolder) holder.itemView;
            if (data != null) viewHolder.updateView(data, position);
        } else {
            //晒单分享
            MyShareListViewHolder viewHolder = (MyShareListViewHolder) holder.itemView;
            if (data != null) viewHolder.updateView(data, position);
        }
    }
}
