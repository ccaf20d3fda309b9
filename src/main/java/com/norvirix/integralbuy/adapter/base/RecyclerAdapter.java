package com.norvirix.integralbuy.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list held by reference: the owner changes datas in place and then
 * notifies. Subclasses build the item views in getItemView and fill them in onDataUpdate. A null
 * list counts as empty, and null entries are passed on to onDataUpdate.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.RecycleViewHolder> {
    protected Context context;
    protected List<T> datas;
    private OnItemClickListener itemClickListener;

    public RecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Builds a new item view for viewType (see getItemViewType).
     */
    public abstract View getItemView(Context context, int viewType);

    /**
     * Fills holder.itemView with data, the item at position; data may be null.
     */
    public abstract void onDataUpdate(RecycleViewHolder holder, T data, int position);

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getItemView(context, viewType);
        // Item views built in code have no layout params; rows then take the list's full width.
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {
        onDataUpdate(holder, datas.get(position), position);
        // Bound again on every bind, so the position reported is the one the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class RecycleViewHolder extends RecyclerView.ViewHolder {
        public RecycleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * position indexes the adapter's list.
         */
        void onItemClick(View view, int position);
    }
}
