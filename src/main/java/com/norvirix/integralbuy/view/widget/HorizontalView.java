/*
 * A horizontal LinearLayout that builds its children from a HoriAdapter, optionally capped at
 * limit, and reports taps by position. setAdapter stores the adapter and limit, hands this view to
 * the adapter through addTarget, and rebuilds. refresh removes every child and asks the adapter
 * for one view per position. Each child carries its position as its tag, and onClick reads the tag
 * back for OnItemClickListener.
 */
package com.norvirix.integralbuy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvirix.integralbuy.adapter.base.HoriAdapter;

public class HorizontalView extends LinearLayout implements View.OnClickListener {
    private HoriAdapter adapter;
    private int limit;
    private OnItemClickListener onItemClickListener;
    private boolean canScroll = true;

    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(HoriAdapter adapter) {
        // A limit of -1 means every adapter item is shown.
        setAdapter(adapter, -1);
    }

    public void setAdapter(HoriAdapter adapter, int limit) {
        this.limit = limit;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.addTarget(this);
        }
        init();
    }

    private void init() {
        refresh();
    }

    public void refresh() {
        if (adapter != null) {
            // Old children are removed first, so repeated refreshes don't duplicate them. An
            // adapter with 5 items and a limit of 3 yields 3 children.
            removeAllViews();
            int count = this.limit == -1 ? adapter.getCount() : Math
                    .min(adapter.getCount(), this.limit);
            if (count > 0) {
                // When canScroll is true, children keep the adapter's own layout params. Otherwise
                // each child gets width 0 and weight 1, so 4 children each take a quarter of the
                // width.
                if (canScroll) {
                    for (int i = 0; i < count; i++) {
                        View view = adapter.getView(i);
                        view.setOnClickListener(this);
                        view.setTag(i);
                        addView(view);
                    }
                } else {
                    for (int j = 0; j < count; j++) {
                        View view = adapter.getView(j);
                        view.setOnClickListener(this);
                        view.setTag(j);
                        LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                        view.setLayoutParams(p);
                        addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The tag is the Integer set in refresh and is unboxed here to the position.
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void canScroll(boolean scroll) {
        // The flag is read only in refresh, so it applies from the next rebuild; set it before
        // setAdapter to affect the first layout.
        this.canScroll = scroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
