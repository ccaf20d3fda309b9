/*
 * Rows run as the header (0 or 1), then the inner adapter's rows shifted by the header count, then
 * the footer (0 or 1). getItemViewType, onBindViewHolder and the observer all apply that same
 * shift. Header and footer rows get reserved view types and a FixedViewHolder that wraps the
 * caller's view as it is. Binding and the view lifecycle callbacks skip those holders and pass
 * every other holder on to the inner adapter. The observer is registered in the constructor, so
 * the inner adapter's notices reach the list from then on.
 */
package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds an optional header row before its items and an optional footer row
 * after them. Change notices of the inner adapter are passed on with the header offset, so either
 * adapter may be notified.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Far from the small view types of the inner adapters.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * The two reserved types differ, so RecyclerView never reuses a header holder for the footer
     * row.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private View headerView;
    private View footerView;

    /**
     * Each range notice is shifted by the header count at the moment it arrives. With a header, an
     * inner insert of 2 items at 3 becomes an insert of 2 items at 4.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves of more than one item are not described by single-item notices.
            if (itemCount == 1) {
                // A single move maps directly: with a header, 2 to 5 becomes 3 to 6.
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        if (innerAdapter == null) {
            throw new IllegalArgumentException("innerAdapter can not be null");
        }
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Replaces the header row; null removes it.
     */
    public void setHeaderView(View view) {
        headerView = view;
        // Adding or removing a header shifts every later position by one, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    /**
     * Replaces the footer row; null removes it.
     */
    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        // With a header only position 0 matches; without one, no position does.
        return position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        // A header, 5 inner items and a footer give 7 rows, and only position 6 is the footer.
        return footerView != null && position == getItemCount() - 1;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_VIEW;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        // Inner positions start at 0 after the header, so with a header row 1 asks for inner item
        // 0.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_VIEW) {
            // The same view object is wrapped each time a holder is created for this type.
            return new FixedViewHolder(detach(headerView));
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            return new FixedViewHolder(detach(footerView));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows show their view as given, so there is nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forwarded so the inner adapter sees the same RecyclerView it would see if it were set
        // directly.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter never created the fixed holders, so they are kept out of its
        // callbacks.
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * A header or footer view can have only one parent, so it is taken out of any layout it was
     * inflated into. Rows without layout params take the list's full width.
     */
    private static View detach(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // A RecyclerView parent is left in place, since there the view already sits as a row.
        if (parent != null && !(parent instanceof RecyclerView)) {
            parent.removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Binding and the lifecycle callbacks test for this class, not the view type, to skip header
     * and footer rows.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
