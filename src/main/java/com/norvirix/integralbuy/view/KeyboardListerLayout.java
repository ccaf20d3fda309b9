package com.norvirix.integralbuy.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A layout that tells its listener when the soft keyboard opens (state -3) or closes again
 * (state -2), judged from how much of its window the keyboard covers. The first layout only
 * records the state (-1 until then), so a screen opening without a keyboard reports nothing.
 */
public class KeyboardListerLayout extends RelativeLayout {
    private static final int KEYBOARD_STATE_SHOW = -3;
    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_INIT = -1;

    private final Rect visibleFrame = new Rect();
    private int keyboardState = KEYBOARD_STATE_INIT;
    private OnKeyboardStateChangedListener onKeyboardStateChangedListener;

    public KeyboardListerLayout(Context context) {
        super(context);
    }

    public KeyboardListerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.onKeyboardStateChangedListener = listener;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs after every layout of the window, whether the keyboard resized this layout or panned
     * the window.
     */
    private void checkKeyboard() {
        int rootHeight = getRootView().getHeight();
        if (rootHeight == 0) {
            return;
        }
        getWindowVisibleDisplayFrame(visibleFrame);
        // A keyboard takes far more than the status and navigation bars: a quarter of the window.
        boolean shown = rootHeight - visibleFrame.height() > rootHeight / 4;
        int state = shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        if (state == keyboardState) {
            return;
        }
        boolean first = keyboardState == KEYBOARD_STATE_INIT;
        keyboardState = state;
        if (!first && onKeyboardStateChangedListener != null) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(state);
        }
    }

    public interface OnKeyboardStateChangedListener {
        /**
         * state: -3 the keyboard has opened, -2 it has closed.
         */
        void onKeyboardStateChanged(int state);
    }
}
