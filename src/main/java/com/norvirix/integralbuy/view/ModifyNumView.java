/*
 * A quantity stepper made of a minus button, an editable number field and a plus button, which
 * keeps num between 1 (or step) and maxNum and reports each change through Callback. Button clicks
 * move num by step, or by one when step is 0 or 1, and typing in the field sets num directly. Both
 * paths go through refresh(), which runs checked() and then passes getNum and num to the callback.
 * checked() clamps num, enables or disables the buttons and writes the value back to the field.
 * setNum and refresh touch the bound views, so they rely on the views being bound before they are
 * called.
 */
package com.norvirix.integralbuy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.modify_num_view)
public class ModifyNumView extends LinearLayout {
    @ViewById
    ImageView modifyNumSubtract, modifyNumPlus;
    @ViewById
    EditText modifyNumDisplay;
    /**
     * A maxNum of -1 means there is no upper bound, and setNum(int) passes that value.
     */
    private int num, getNum, maxNum;//目前选中的个数,原有选中的个数,最大可选择的个数 ,
    /**
     * A step of 0 or 1 means single steps. A larger step makes the buttons move by step and makes
     * step the lowest value.
     */
    private int step = 0;
    private Callback callback;

    public ModifyNumView(Context context) {
        this(context, null);
    }

    public ModifyNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the child views are bound, and attaches the listeners to the number field.
     */
    @AfterViews
    public void init() {
        modifyNumDisplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all the text on a tap lets the next keystrokes replace the whole
                // number.
                modifyNumDisplay.selectAll();
            }
        });
        modifyNumDisplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For empty or non-digit text, checked() raises num to 1 or step but does not
                // rewrite the field. With step 5, clearing the field gives callback(-1, 5) and the
                // field stays empty.
                if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                    num = -1;
                    getNum = -1;
                    refresh();
                } else {
                    int inputNum = Integer.parseInt(s.toString());
                    // This check ends the loop: checked() writes num back with setText, which
                    // fires this watcher again with the same value. For example, typing 150 with
                    // maxNum 100 caps num at 100, writes "100", and the repeated call stops here.
                    if (inputNum != num) {
                        num = inputNum;
                        getNum = 0;
                        refresh();
                        // Puts the cursor after the field's digits, for example at 3 for "120". A
                        // typed 0 stays in the field while num is raised, so its length is used.
                        modifyNumDisplay.setSelection(modifyNumDisplay.length());
                    }
                }
            }
        });
        modifyNumDisplay.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                XAppUtils.Log("onFocusChange", this + "  " + hasFocus);
                if (!hasFocus)
                    modifyNumDisplay.setFocusable(true);
            }
        });
    }

    @Click
    public void modifyNumSubtract() {
        if (step == 1 || step == 0) {
            num--;
        } else {
            // With step 5, a num of 15 becomes 10.
            num -= step;
        }
        refresh();
    }

    @Click
    public void modifyNumPlus() {
        if (step == 1 || step == 0) {
            num++;
        } else {
            num += step;
        }
        refresh();
    }

    /**
     * getNum keeps whatever was last assigned: 0 after a typed number, -1 after invalid text.
     * Button clicks leave it unchanged.
     */
    public void refresh() {
        checked();
        if (callback != null) {
            callback.callback(getNum, num);
        }
    }

    private void checked() {
        if (step != 0 && step != 1) {
            // The minus button is disabled at or below step. With step 5 and num 5, it can't be
            // pressed.
            if (num <= step) {
                modifyNumSubtract.setEnabled(false);
            } else {
                modifyNumSubtract.setEnabled(true);
            }
            // A maxNum of -1 skips the cap. Otherwise num is clamped, so with maxNum 20 and step
            // 5, a num of 25 becomes 20 and the plus button is disabled.
            if (num >= maxNum && maxNum != -1) {
                modifyNumPlus.setEnabled(false);
                num = maxNum;
            } else {
                modifyNumPlus.setEnabled(true);
            }
        } else {
            if (num <= 1) {
                modifyNumSubtract.setEnabled(false);
            } else {
                modifyNumSubtract.setEnabled(true);
            }
            if (num >= maxNum && maxNum != -1) {
                modifyNumPlus.setEnabled(false);
                num = maxNum;
            } else {
                modifyNumPlus.setEnabled(true);
            }
        }
        // Only values of 1 or more are written to the field. A lower num is raised to step or 1 in
        // memory only.
        if (num < 1) {
            if (step > 1) {
                num = step;
            } else {
                num = 1;
            }
        } else {
            modifyNumDisplay.setText(String.valueOf(num));
        }
    }

    /**
     * With step above 1, the field's value is rounded down to a multiple of step, so 23 with step
     * 5 becomes 20, which refresh then writes back. With a smaller step, the current num is kept.
     */
    public void setBuycount() {
        if (!TextUtils.isEmpty(modifyNumDisplay.getText().toString()) && TextUtils.isDigitsOnly(modifyNumDisplay.getText().toString())) {
            int inputNum = Integer.parseInt(modifyNumDisplay.getText().toString());
            if (step > 1) {
                num = inputNum - inputNum % step;
            }
            refresh();
        }
    }

    public void setNum(int num, int maxNum) {
        this.num = num;
        this.maxNum = maxNum;
        // This calls checked() instead of refresh(), so setting the value from code does not fire
        // the callback.
        checked();
    }

    public void setNum(int num) {
        setNum(num, -1);
    }

    public void setPerPrice(int step) {
        // The new step only takes effect on the next click, edit or check.
        this.step = step;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFocus() {
        if (modifyNumDisplay != null)
            modifyNumDisplay.setFocusable(true);
    }

    public interface Callback {
        void callback(int getNum, int num);
    }
}
