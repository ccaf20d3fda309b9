package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below every row and between the columns of a grid (no line after
 * the last column). In a plain list it draws only the lines below the rows.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private final Drawable divider;
    private final int dividerWidth;
    private final int dividerHeight;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        // Without a themed divider a light grey line is drawn.
        divider = drawable != null ? drawable : new ColorDrawable(Color.parseColor("#e5e5e5"));
        dividerWidth = Math.max(1, divider.getIntrinsicWidth());
        dividerHeight = Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, hasRightDivider(view, parent) ? dividerWidth : 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean right = hasRightDivider(child, parent);

            // Below the child, running on under the vertical line beside it.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getBottom() + params.bottomMargin;
            int rightEdge = child.getRight() + params.rightMargin + (right ? dividerWidth : 0);
            divider.setBounds(left, top, rightEdge, top + dividerHeight);
            divider.draw(c);

            if (right) {
                int lineLeft = child.getRight() + params.rightMargin;
                divider.setBounds(lineLeft, child.getTop() - params.topMargin,
                        lineLeft + dividerWidth, child.getBottom() + params.bottomMargin);
                divider.draw(c);
            }
        }
    }

    /**
     * True for grid cells that don't end in the last column. Rows spanning the whole grid, such as
     * a header, end there.
     */
    private boolean hasRightDivider(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return false;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        return params.getSpanIndex() + params.getSpanSize() < spanCount;
    }
}
