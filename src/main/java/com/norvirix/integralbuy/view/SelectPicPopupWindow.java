/*
 * A popup offering camera, gallery and cancel buttons, four fifths of the screen wide. The
 * constructor reads the screen width from the Activity's display and inflates select_pic_layout.
 * It then wires all three buttons to this listener and configures the window. Any click dismisses
 * the popup before the matching Callback method runs; cancel only dismisses.
 */
package com.norvirix.integralbuy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvirix.integralbuy.R;

public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
    private final int screenWidth;
    private Button btnCancel;
    private Button btnFromDisk;
    private Button btnUseCamera;
    private Callback callback;
    private ViewGroup menuView;
    private Drawable drawable;

    public SelectPicPopupWindow(Context context, Callback callback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity curActivity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        curActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        this.callback = callback;
        menuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.select_pic_layout, null);
        btnUseCamera = (Button) menuView.findViewById(R.id.btn_camera);
        btnFromDisk = (Button) menuView.findViewById(R.id.btn_photo);
        btnCancel = (Button) menuView.findViewById(R.id.btn_cancel);
        drawable = context.getResources().getDrawable(R.drawable.selector_pic_backgroud);
        btnUseCamera.setOnClickListener(this);
        btnFromDisk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        initPopupWindow();
    }

    private void initPopupWindow() {
        setContentView(menuView);
        setBackgroundDrawable(drawable);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 864 px.
        setWidth(screenWidth * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.SelectPicPopupAnim);
        // Focusable lets the popup take key input such as Back.
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup even when there is no callback or the cancel button
        // was pressed.
        dismiss();
        if (callback != null) {
            if (v == btnUseCamera) {
                callback.onSelectUseCamera(v);
            } else if (v == btnFromDisk) {
                callback.onSelectFromDisk(v);
            }
        }
    }

    public interface Callback {
        void onSelectUseCamera(View v);

        void onSelectFromDisk(View v);
    }
}
