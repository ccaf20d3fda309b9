package com.norvirix.integralbuy.ui.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Item view of a RecyclerAdapter row: a vertical group that the AndroidAnnotations subclasses
 * inflate their layout into, filled with one bean by updateView.
 */
public abstract class ViewHolder<T> extends LinearLayout {

    public ViewHolder(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows data, the item at position in the adapter's list.
     */
    public abstract void updateView(T data, int position);
}
