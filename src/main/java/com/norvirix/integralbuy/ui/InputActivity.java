/*
 * Overriding dispatchTouchEvent sees each touch before the views do, and the event always goes on
 * to super unchanged, so the tapped view still receives it.
 */
package com.norvirix.integralbuy.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norvirix.integralbuy.ui.base.AsyncActivity;

/**
 * An activity with text input: a touch outside the focused text field closes the soft keyboard
 * and takes the focus off the field.
 */
public abstract class InputActivity extends AsyncActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press counts, so a drag that starts inside the field does not close the
        // keyboard when it leaves the field.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText && !isInside(focused, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                focused.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isInside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raw coordinates and getLocationOnScreen are both in screen space, so the test holds
        // wherever the field sits; for example, a 300x50 field at (20,100) contains a press at
        // (150,120).
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
