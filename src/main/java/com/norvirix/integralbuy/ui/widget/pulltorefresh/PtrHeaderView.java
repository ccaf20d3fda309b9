/*
 * Serves as the header for the cube-views pull-to-refresh frame: it inflates a layout holding an
 * icon, centres it in this FrameLayout, and spins the icon while a refresh is under way. The frame
 * drives the PtrUIHandler methods. Prepare starts the spin when a pull begins, complete clears and
 * cancels it, and reset, begin and position changes do nothing.
 */
package com.norvirix.integralbuy.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvirix.integralbuy.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHeaderView extends FrameLayout implements PtrUIHandler {


    private LinearLayout mRootLayout;
    /**
     * Null if the inflated layout has no ic_ptr, which the null checks below guard against.
     */
    private final ImageView imageView;
    private final Animation operatingAnim;

    public PtrHeaderView(Context context) {
        super(context);
        // Inflated with a null root, so any XML layout params are dropped; the params are set
        // below instead.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_ptr_header_view, null);
        imageView= (ImageView) mRootLayout.findViewById(R.id.ic_ptr);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.operating);
        LinearInterpolator lin = new LinearInterpolator();
        // Replaces any interpolator from the animation resource so that the spin runs at a
        // constant speed.
        operatingAnim.setInterpolator(lin);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mRootLayout.setLayoutParams(lp);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setGravity(Gravity.CENTER);
        mRootLayout.setClipChildren(false);
        addView(mRootLayout);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (operatingAnim!=null&&imageView!=null){
            imageView.startAnimation(operatingAnim);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (operatingAnim!=null&&imageView!=null){
            // Both detaching the animation from the view and cancelling it are needed so that the
            // next prepare starts cleanly.
            imageView.clearAnimation();
            operatingAnim.cancel();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
