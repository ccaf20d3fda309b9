/*
 * A ViewGroup that keeps a header behind its first inflated child, the content, and slides the
 * content down by mCurrentTopOffset to uncover the header. Vertical drags that start on the
 * content are intercepted and move the offset. On release, the offset animates either to fully
 * open (mHeaderHeight) or to closed (0), chosen by drag direction and ratio thresholds. After each
 * attach, an open animation starts 500ms later. setHeaderView, setHeaderHeight and
 * setHeaderTopPadding feed measure and layout, and an OffsetListener hears every offset change as
 * ratios.
 */
package com.norvirix.integralbuy.ui.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.norvirix.integralbuy.listener.SimpleAnimListener;

/**
 * 折叠布局容器
 */
public class CollapsingLayout extends ViewGroup {
    /**
     * These are copied at the first layout only, so later changes to size or padding do not move
     * the children.
     */
    private int mWidth, mHeight;
    private int mLeftPadding, mRightPadding, mTopPadding, mBottomPadding;
    private OffsetListener mOffsetListener;
    //开相比关闭最小比例
    private static final float OPEN_MIN_RATIO = 0.2f;
    //关相比开最小比例
    private static final float CLOSE_MIN_RATIO = 0.8f;
    private static final int MOVE_UP = 1;
    private static final int MOVE_DOWN = 2;
    //手指移动方向
    private int mEventMoveType;

    public CollapsingLayout(Context context) {
        this(context, null);
    }

    public CollapsingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollapsingLayout(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    private View mContentView;
    private View mHeaderView;
    /**
     * mHeaderHeight is the offset when fully open. mCurrentTopOffset is how far the content's top
     * sits below the top padding.
     */
    private int mHeaderHeight = 0;
    private int mCurrentTopOffset = 0;
    private Point mActionDownPoint = new Point();
    /**
     * The gap above the header inside the header area. The header is measured to mHeaderHeight
     * minus this gap and laid out below it.
     */
    private int mHeaderTopPadding;

    public interface OffsetListener {
        /**
         * offsetRatio is offset divided by header height, so it is 1 when open. topRatio is offset
         * divided by top padding, capped at 1; a top padding of 50 and an offset of 25 give 0.5.
         */
        void offset(float offsetRatio, float topRatio);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child becomes the content. setHeaderView later inserts the header in
        // front of it in child order.
        mContentView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Placeholder views make the null checks below pass even when no header or content was
        // supplied.
        ensure();
        if (mContentView != null && mHeaderView != null) {
            int pw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int ph = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int spw = MeasureSpec.makeMeasureSpec(pw, MeasureSpec.EXACTLY);
            int sph = MeasureSpec.makeMeasureSpec(ph, MeasureSpec.EXACTLY);
            // The content is measured to the full inner size, and only its laid-out top moves with
            // the offset.
            mContentView.measure(spw, sph);
            // For example, a header height of 300 with a top padding of 50 makes the header
            // exactly 250 tall.
            int hh = MeasureSpec.makeMeasureSpec(mHeaderHeight - mHeaderTopPadding, MeasureSpec.EXACTLY);
            mHeaderView.measure(spw, hh);
        }
    }

    private boolean isFirst = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensure();
        if (mContentView != null && mHeaderView != null) {
            if (isFirst) {
                mWidth = getMeasuredWidth();
                mHeight = getMeasuredHeight();
                mLeftPadding = getPaddingLeft();
                mRightPadding = getPaddingRight();
                mTopPadding = getPaddingTop();
                mBottomPadding = getPaddingBottom();
                isFirst = false;
            }

            // The content's bottom stays fixed while its top follows the offset.
            mContentView.layout(mLeftPadding, mTopPadding + mCurrentTopOffset, mWidth - mRightPadding,
                    mHeight - mBottomPadding);
            mHeaderView.layout(mLeftPadding, mTopPadding + mHeaderTopPadding, mWidth - mRightPadding, mTopPadding + mHeaderTopPadding +
                    mHeaderHeight);
        }
    }

    private void ensure() {
        if (mContentView == null) {
            mContentView = new FrameLayout(getContext());
        }
        if (mHeaderView == null) {
            mHeaderView = new FrameLayout(getContext());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = true;
        // A touch above the content's top edge, over the exposed header, is never intercepted and
        // goes to the header.
        if (ev.getY() < mCurrentTopOffset) {
            isIntercept = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActionDownPoint.set((int) ev.getX(), (int) ev.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction is measured from ACTION_DOWN rather than from the previous move,
                    // and zero distance counts as downward.
                    float y = ev.getY() - mActionDownPoint.y;
                    mEventMoveType = y < 0 ? MOVE_UP : MOVE_DOWN;
                    if (mEventMoveType == MOVE_UP) {
                        // An upward drag is left to the children when the header is already
                        // closed. A downward drag is left to them while the content can still
                        // scroll up, so the content scrolls first.
                        if (mCurrentTopOffset <= 0) {
                            return false;
                        }
                    } else {
                        if (canChildScrollUp(mContentView)) return false;
                    }
                    // Any nonzero movement is intercepted at once, with no touch-slop threshold.
                    if (Math.abs(y) > 0) {
                        return isIntercept;
                    }
                    break;
            }
            isIntercept = super.onInterceptTouchEvent(ev);
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumption = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onEventMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // With a 300px header, an upward release closes below 240 and opens at 240 or
                // more. A downward release opens above 60 and closes at 60 or less.
                mLastedUpOffset = mCurrentTopOffset;
                if (mEventMoveType == MOVE_UP) {
                    if (mLastedUpOffset < mHeaderHeight * CLOSE_MIN_RATIO) {
                        startCloseHeaderAnim();
                    } else {
                        startOpenHeaderAnim();
                    }
                } else {
                    if (mLastedUpOffset > mHeaderHeight * OPEN_MIN_RATIO) {
                        startOpenHeaderAnim();
                    } else {
                        startCloseHeaderAnim();
                    }
                }
                isConsumption = super.onTouchEvent(event);
                break;
            default:
                isConsumption = super.onTouchEvent(event);
        }
        return isConsumption;
    }

    //记录上次抬起时的位置
    private int mLastedUpOffset = 0;

    /**
     * The new offset is the offset at the last release plus the drag since ACTION_DOWN. A last
     * release of 300 and a drag of -80 give 220. Nothing clamps it, so it can go below 0 or past
     * the header height.
     */
    private void onEventMove(MotionEvent event) {
        int event_y = (int) (event.getY() - mActionDownPoint.y);
        int offset_y = mLastedUpOffset + event_y;
        setOffsetTop(offset_y);
        requestLayout();
    }

    private void startCloseHeaderAnim(int duration) {
        // Both animator values are 1 and are never read; only the animated fraction drives the
        // offset.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fra = animation.getAnimatedFraction();
                // Moves linearly from the last release offset to 0.
                setOffsetTop((int) ((1 - fra) * mLastedUpOffset));
                requestLayout();
            }
        });
        animator.addListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next drag then starts from the closed position.
                mLastedUpOffset = 0;
            }
        });
        animator.start();
    }

    private void startCloseHeaderAnim() {
        startCloseHeaderAnim(200);
    }

    private void startOpenHeaderAnim(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fra = animation.getAnimatedFraction();
                // Moves from the last release offset toward the header height. From 100 to 300, a
                // fraction of 0.5 gives 200.
                setOffsetTop((int) ((mHeaderHeight - mLastedUpOffset) * fra + mLastedUpOffset));
                requestLayout();
            }
        });
        animator.addListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLastedUpOffset = mHeaderHeight;
            }
        });
        animator.start();
    }

    private void startOpenHeaderAnim() {
        startOpenHeaderAnim(200);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mHeight is only set at the first layout, so on the first attach it is 0 and the content
        // starts at the top. On later attaches the content starts pushed fully down before
        // opening.
        mCurrentTopOffset = mHeight;
        mLastedUpOffset = mHeight;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startOpenHeaderAnim(500);
            }
        }, 500);

    }

    private void setOffsetTop(int offset) {
        this.mCurrentTopOffset = offset;
        if (mOffsetListener != null) {
            float offsetRatio = (float) mCurrentTopOffset / mHeaderHeight;
            // This is float division, so a zero header height or top padding yields Infinity or
            // NaN instead of throwing.
            float topRatio = mCurrentTopOffset<=mHeaderTopPadding?(float)mCurrentTopOffset/mHeaderTopPadding:1.0f;
            mOffsetListener.offset(offsetRatio, topRatio);
        }
    }

    public void setHeaderView(View header) {
        this.mHeaderView = header;
        // At index 0 the header is drawn first, so the content covers it except where the offset
        // uncovers it.
        this.addView(mHeaderView, 0);
    }

    public void setHeaderTopPadding(int top) {
        this.mHeaderTopPadding = top;
    }

    public void setHeaderHeight(int height) {
        this.mHeaderHeight = height;
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.mOffsetListener = offsetListener;
    }

    /**
     * Reports whether the view can still scroll toward its top. Below API 14 it checks an
     * AbsListView's first visible position and the top of its first child, or any other view's
     * scrollY.
     */
    public static boolean canChildScrollUp(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }
}
