/*
 * An interpolator that produces two parabolic bounces, each starting and ending at 0. The first
 * peaks at 0.6 and the second at half that height.
 */
package com.norvirix.integralbuy.ui.widget.wavedrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {
    }

    @SuppressWarnings("unused")
    public DropBounceInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float t) {
        // For the first arc, t = 0 and t = 0.25 give 0 and t = 0.125 gives 0.6. For the second, t
        // = 0.5 and t = 0.75 give 0 and t = 0.625 gives 0.3.
        if (t < 0.25f) {
            return -38.4f * (float) Math.pow(t - 0.125, 2) + 0.6f;
        } else if (t >= 0.5f && t < 0.75f) {
            return -19.2f * (float) Math.pow(t - 0.625, 2) + 0.3f;
        }
        // Between the two arcs and from 0.75 onward the output stays at 0, so the animation ends
        // at 0 rather than 1.
        return 0;
    }

}
