/*
 * Slides a panel in from the left edge: this horizontal LinearLayout holds a content child at
 * index 0 and a menu handle at index 1. The content is fixed at three quarters of the screen
 * width. The first layout shifts the whole view left by that width, so only the handle stays on
 * screen. onMeasure first makes sure both children exist, using a default arrow image and an empty
 * FrameLayout if none were set. Dragging moves the view up and down, a tap on the handle animates
 * translationX open or closed, and the Callback is told once each animation ends.
 */
package com.norvirix.integralbuy.ui.widget.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.SimpleAnimListener;
import com.norvirix.integralbuy.utils.XAppUtils;

/**
 * 侧边菜单
 * <p/>
 * 1;;侧边菜单是一个LinearLayout实例，包括两个子索引，一个内容子view一个菜单子view
 * 2:菜单子view支持外部替换，内容view同样支持
 * 3：菜单默认在左侧,上下可移动
 */

public class EdgeMenu extends LinearLayout {
    private static final int CONTENT_POS = 0;
    private static final int MENU_POS = 1;
    /**
     * A 1080 px wide screen gives 810 px of content and a closed x of -810.
     */
    private static final float CONTENT_RATIO_TO_SCREEN = 0.75f;

    private View mContent;
    private View mMenu;
    /**
     * Starts at 100, the lower bound of the drag clamp, and is applied by the first layout.
     */
    private float mMenuTop = 100.f;
    /**
     * Touch-down point in this view's coordinates, used both for drag deltas and for the tap hit
     * test on the handle.
     */
    private PointF mTouchPoint = new PointF();
    private int mWidth;
    private int mHeight;
    private int mContentWidth;

    /**
     * Flips as soon as an animation starts, not when it ends.
     */
    private boolean isOpened = false;
    /**
     * Set when vertical drift passes 2 px, so that lifting the finger after a drag does not toggle
     * the menu.
     */
    private boolean hasMoved = false;
    private boolean isFirst = true;

    private Callback mCallback;

    public EdgeMenu(Context context) {
        this(context, null);
    }

    public EdgeMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EdgeMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Computed once here and never recomputed.
        mContentWidth = (int) (CONTENT_RATIO_TO_SCREEN * XAppUtils.getScreenWidth());
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before super.onMeasure so that the default children are added and measured; the
        // two lines that dereference mContent and mMenu below rely on it.
        ensure();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Layout params changed after super.onMeasure take effect on the next measure pass.
        mContent.getLayoutParams().width = mContentWidth;
        mMenu.getLayoutParams().height = mHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isFirst) {
            // Done only once, so later layouts do not snap an open or dragged menu back to its
            // start position.
            setX(-mContentWidth);
            setY(mMenuTop);
            isFirst = false;
        }
    }

    private void openMenu() {
        XAppUtils.Log("open", "" + isOpened);
        if (!isOpened) {
            ObjectAnimator openX = ObjectAnimator.ofFloat(this, "translationX", getX(), 0);
            openX.setInterpolator(new AccelerateInterpolator());
            openX.setDuration(300L);
            openX.start();
            // Because the flag is set at once, a second tap during the 300 ms slide goes to
            // closeMenu, which animates from wherever the view is now.
            isOpened = true;
            openX.addListener(new SimpleAnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mCallback != null) {
                        // Called only after the slide finishes.
                        mCallback.open();
                    }
                }
            });
        }
    }

    private void closeMenu() {
        XAppUtils.Log("close", "" + isOpened);
        if (isOpened) {
            ObjectAnimator closeX = ObjectAnimator.ofFloat(this, "translationX", getX(), -mContentWidth);
            closeX.setInterpolator(new AccelerateInterpolator());
            closeX.setDuration(300L);
            closeX.start();
            isOpened = false;
            closeX.addListener(new SimpleAnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mCallback != null) {
                        mCallback.close();
                    }
                }
            });
        }
    }

    public boolean isOutSide(MotionEvent ev) {
        // The result is returned whether or not the menu was open, and only an open menu gets
        // closed.
        boolean outside = XAppUtils.isOutsideOf(this, ev);
        if (outside && isOpened) {
            closeMenu();
        }
        return outside;
    }

    public void setMenuView(View menu) {
        if (menu == null) {
            throw new IllegalArgumentException("custom menu view cannot be null");
        }
        if (mMenu != null) {
            // The replaced view is removed first, so the layout never holds more than one menu
            // child.
            removeView(mMenu);
        }
        mMenu = menu;
        // The menu goes at index 1, to the right of the content at index 0 in the horizontal row;
        // while there is no content yet it goes first, and the content is later put before it.
        addView(mMenu, Math.min(MENU_POS, getChildCount()));
    }

    public void setContentView(View content) {
        if (content == null) {
            throw new IllegalArgumentException("custom content view cannot be null");
        }
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        // Content is always inserted at index 0, which keeps it left of the handle.
        addView(mContent, CONTENT_POS);
    }

    private void ensure() {
        // The defaults fill in only for views not yet set at the first measure; a later
        // setMenuView or setContentView swaps them out.
        if (mMenu == null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.media_switch_arrow);
            mMenu = imageView;
            addView(mMenu, Math.min(MENU_POS, getChildCount()));
        }
        if (mContent == null) {
            mContent = new FrameLayout(getContext());
            addView(mContent, CONTENT_POS);
        }
    }

    public void setMenuTop(int menuTop) {
        // Read only by the first layout; after that the next drag recomputes it from getY().
        mMenuTop = menuTop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XAppUtils.Log("MotionEvent", "" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchPoint.set(event.getX(), event.getY());
                hasMoved = false;
                // Returning true claims the gesture so that move and up events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement counts; horizontal drift never marks a drag.
                if (Math.abs(event.getY() - mTouchPoint.y) > 2) {
                    hasMoved = true;
                }
                //向下为正数，否则为负，每次move，需要减去当前的位置与初始按住的位置，这是为什么不使用初始值
                //所以，我使用了getY()，用新的touch的位置减去当前位置就是上下移动的距离了，而且此值在屏幕内是连续变化的
                //并不需要刻意去修改其他位置
                mMenuTop = getY() + event.getY() - mTouchPoint.y;
                // For example, getY() 950, touch y 300 and down y 200 give 1050, which is clamped
                // to 1000.
                mMenuTop = Math.min(Math.max(100.f, mMenuTop), 1000.f);
                setY(mMenuTop);
                break;
            case MotionEvent.ACTION_UP:
                if (hasMoved){
                    break;
                }
                // Toggles only when the down x lay strictly inside the handle's horizontal span,
                // so a tap on the content does nothing.
                if (mTouchPoint.x > mMenu.getLeft() && mTouchPoint.x < mMenu.getRight()) {
                    if (isOpened) {
                        closeMenu();
                    } else {
                        openMenu();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns this for chaining; passing null stops the notifications.
     */
    public EdgeMenu setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public interface Callback {
        void close();

        void open();
    }
}
