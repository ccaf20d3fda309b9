/*
 * Plays a circular reveal from the centre of a given view. A small primary-colour CircleImage is
 * added to the activity's content and scaled over 250ms until it would reach the farthest screen
 * corner. The callback then fires, and the circle fades to half alpha over 300ms and is removed.
 * startRipple sets the callback and the centre point before creating and animating the circle.
 * mCallback and mRippleView are shared fields that each call overwrites.
 */
package com.norvirix.integralbuy.ui.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.SimpleAnimListener;
import com.norvirix.integralbuy.ui.widget.menu.CircleImage;
import com.norvirix.integralbuy.utils.XAppUtils;

public class RippleTransition {
    private int mRippleOriginRadius;
    private CircleImage mRippleView;
    private Point ripplePoint = new Point();

    public RippleTransition() {
        // The base radius is 1dp in pixels. The circle is laid out at four times this size, and
        // the scale factor is measured against it.
        mRippleOriginRadius = XAppUtils.dip2px(1);
    }

    public void startRipple(final Activity activity, View view, TransitionCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("view can not be null");
        }
        this.mCallback = callback;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The centre is in screen coordinates. For example, a 100x40 view at (20, 300) gives (70,
        // 320).
        ripplePoint.set(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
        createRippleView(activity);
        startRippleTransition(activity);
    }

    private TransitionCallback mCallback;


    private void startRippleTransition(final Activity activity) {
        // A later startRipple replaces mRippleView, so this ripple keeps its own circle.
        final CircleImage rippleView = mRippleView;
        // The scale factor is the corner distance divided by the base radius. A 3px base and a
        // 1500px distance give 500.
        float max = getMaxDistance(ripplePoint.x, ripplePoint.y) / mRippleOriginRadius;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mRippleView, "scaleX", 1f,
                max);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mRippleView, "scaleY", 1f, max);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder play = animatorSet.play(scaleX);
        play.with(scaleY);
        animatorSet.setDuration(250);
        animatorSet.start();
        animatorSet.addListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The field is read when the scale-up ends, so a callback replaced in the meantime
                // by setCallback or a newer startRipple is the one invoked. It runs before the
                // fade starts.
                if (mCallback != null) {
                    mCallback.onTransitionEnd();
                }
                final ObjectAnimator objectAnimator = ObjectAnimator
                        .ofFloat(rippleView, "alpha", 1f, 0.5f);
                objectAnimator.addListener(new SimpleAnimListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removes the circle captured for this ripple from android.R.id.content,
                        // the parent that addContentView attached it to.
                        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                        rootView.removeView(rippleView);
                    }
                });
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });
    }

    private void createRippleView(Activity activity) {
        mRippleView = new CircleImage(activity);

        mRippleView.setImageResource(R.color.colorPrimary);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mRippleOriginRadius << 2, mRippleOriginRadius << 2);
        // The margins place the circle's top-left corner on the ripple point.
        params.leftMargin = ripplePoint.x;
        params.topMargin = ripplePoint.y;
        activity.addContentView(mRippleView, params);
    }

    /**
     * Targets the screen edge on the far side of the point on each axis; a point exactly at the
     * midline targets edge 0. On a 1080x1920 screen, the point (200, 1500) targets (1080, 0), and
     * the distance is sqrt(880² + 1500²) ≈ 1739.
     */
    private float getMaxDistance(int x, int y) {
        int screenWidth = XAppUtils.getScreenWidth();
        int screenHeight = XAppUtils.getScreenHeightWithStatusBar();
        int targetX, targetY;
        if (x < screenWidth / 2) {
            targetX = screenWidth;
        } else {
            targetX = 0;
        }
        if (y < screenHeight / 2) {
            targetY = screenHeight;
        } else {
            targetY = 0;
        }
        //勾股定理 获取距离最大角的距离做为扩散尺寸
        return (float) Math.sqrt(Math.pow(Math.abs(targetX - x), 2) + Math.pow(Math.abs(targetY - y), 2));
    }

    /**
     * Called once the scale-up finishes, before the fade-out begins.
     */
    public interface TransitionCallback {
        void onTransitionEnd();
    }

    public void setCallback(TransitionCallback callback) {
        mCallback = callback;
    }
}
