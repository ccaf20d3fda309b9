/*
 * Styles a TextView as a pill-shaped badge and, when given a target, moves that target into a new
 * container so the badge can sit above it. All placement goes through applyLayoutParams, which
 * turns the position code and the two margins into gravity and margins. The constructor,
 * setBadgePosition and setBadgeMargin each call it, so position and margins can be set in either
 * order. It has no effect until the badge holds FrameLayout params. Constructor sizes are given in
 * dp and scaled by the screen density.
 */
package com.norvirix.integralbuy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded label (such as a count) drawn over a corner of another view. The target is
 * moved into a FrameLayout that takes its place and its layout params, and the badge is laid on
 * top. The badge starts hidden.
 */
public class BadgeView extends TextView {
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * One drawable for the badge's whole life, so setBadgeBackgroundColor can recolour it in place
     * and keep the corner radius.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // On a screen of density 2 the padding is 10 px, the minimum size 32 by 32 px and the
        // corner radius 16 px, half the minimum height, so a badge at its minimum size is a
        // circle.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        background.setCornerRadius(8 * density);
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        horizontalMargin = (int) (5 * density);
        verticalMargin = horizontalMargin;
        setVisibility(GONE);
        // A badge made with a null target stays unattached. Placement applies only after it is put
        // into a FrameLayout and a setter is called.
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        // Read before the target is removed, so the container can take the target's exact size
        // params.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // For a target that is not yet in a layout, the container is placed nowhere. It can be
        // reached as the parent of the badge or the target.
        if (parent != null) {
            // Keeping the index gives the container the target's slot among its siblings, so their
            // order is unchanged.
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, targetParams);
        }
        // The container has the target's place and size; the target fills it.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn above it.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only now does the badge have FrameLayout params, so this is the first call that sets its
        // gravity.
        applyLayoutParams();
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    /**
     * Distances in pixels from the target's sides nearest to the badge.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        // The drawable changed in place, so a redraw is enough to show the new colour.
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayoutParams() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Cleared first so margins from an earlier position don't linger; the centre case relies
        // on this to have none.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            // Unknown codes land here too. For example, margins 10 and 6 give gravity right|top,
            // top margin 6 and right margin 10.
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Setting the params back is what makes the view lay itself out again; changing the fields
        // alone would not.
        setLayoutParams(lp);
    }
}
