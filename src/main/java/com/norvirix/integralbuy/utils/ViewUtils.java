/*
 * Sets a view's visibility from two flags, and starts an animator set when one is passed; a null
 * view or null animator set is skipped.
 */
package com.norvirix.integralbuy.utils;

import android.animation.AnimatorSet;
import android.view.View;

public class ViewUtils {

    /**
     * isShow wins and gives VISIBLE; otherwise isGone picks GONE, which frees layout space, over
     * INVISIBLE, which keeps it.
     */
    public static void showView(View view, boolean isShow, boolean isGone) {
        if (view != null) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (isGone) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public static void changeVisibleWithAnim(View view, int status, AnimatorSet animatorSet) {
        if (animatorSet != null) animatorSet.start();
    }
}
