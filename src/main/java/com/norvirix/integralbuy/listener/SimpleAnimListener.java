package com.norvirix.integralbuy.listener;

import com.nineoldandroids.animation.Animator;

/**
 * An Animator listener that does nothing, so users override only the callbacks they need.
 */
public class SimpleAnimListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
