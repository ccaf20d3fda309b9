/*
 * Bottom popup for choosing a purchase quantity, built from a ModifyNumView stepper, a cancel
 * icon, a confirm button and a hint about the purchase multiple. The stepper reports its two
 * values through callback(), which stores them. Confirm then hands the last stored pair to
 * ConfirmCallback. Call setPerPrice before setNumLimit, because setNumLimit reads step to pick the
 * stepper's first argument.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.view.ModifyNumView;

public class SDSelectNumPop extends PopupWindow implements View.OnClickListener, ModifyNumView.Callback {

    private View contentView;
    private ModifyNumView modifyNumView;
    private ImageView cancel;
    private TextView confirm;
    private Drawable bgDrawable;

    private TextView perPrice;
    /**
     * Purchase multiple; 0 and 1 both mean there is no multiple.
     */
    private int step;
    private ConfirmCallback confirmCallback;
    /**
     * getNum and num are the last values reported by ModifyNumView, both 0 until it first calls
     * back. A getNum of -1 keeps the popup open on confirm.
     */
    private int getNum;
    private int num;

    public SDSelectNumPop(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.sd_select_num_layout, null);
        modifyNumView = (ModifyNumView) contentView.findViewById(R.id.sd_select_num);
        cancel = (ImageView) contentView.findViewById(R.id.sd_select_exit_pop);
        confirm = (TextView) contentView.findViewById(R.id.sd_select_confirm);
        perPrice = (TextView) contentView.findViewById(R.id.perprice);
        modifyNumView.setCallback(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        bgDrawable = context.getResources().getDrawable(R.color.white);
        initPopWindow();
    }

    private void initPopWindow() {
        setContentView(contentView);
        setBackgroundDrawable(bgDrawable);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.SelectPicPopupAnim);
        // Focusable so the window can take key input. SOFT_INPUT_ADJUST_RESIZE resizes the window
        // when the keyboard appears.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setNumLimit(int shopNums) {
        // For step 0 or 1 the stepper gets 1 as its first argument; otherwise it gets the step.
        // For example, step 5 with 20 in stock gives setNum(5, 20).
        if(step==0||step ==1){
            modifyNumView.setNum(1,shopNums);
        }else{
            modifyNumView.setNum(step,shopNums);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sd_select_exit_pop:
                dismiss();
                break;
            case R.id.sd_select_confirm:
                // With getNum equal to -1 the popup stays visible, yet the callback below still
                // receives -1.
                if (getNum != -1) {
                    dismiss();
                }
                if (v == confirm) {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm(getNum, num);
                    }

                }
                break;
        }
    }

    public void setButton(String btn, int btnColor) {
        if (btn != null) {
            confirm.setText(btn);
        }
        // The colour is applied even when btn is null, which leaves the current text in place.
        confirm.setBackgroundColor(btnColor);
    }

    public void setPerPrice(int step) {
        this.step = step;
        // The hint is hidden for 0 or 1. Otherwise it says that purchases must be a multiple of
        // step, for example a multiple of 5.
        if(this.step==0||this.step==1){
            perPrice.setVisibility(View.GONE);
        }else{
            perPrice.setVisibility(View.VISIBLE);
            perPrice.setText("该商品限购数量为"+this.step+"的倍数");
        }
        if (modifyNumView != null) {
            modifyNumView.setPerPrice(step);
        }
    }

    @Override
    public void callback(int getNum, int num) {
        this.num = num;
        this.getNum = getNum;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
    }

    public interface ConfirmCallback {
        void onConfirm(int getNum, int num);
    }
}
