/*
 * Wraps the pull-to-refresh frame with PtrHeaderView as its header, and acts as its own
 * PtrHandler. A pull may start only while canPtr is true and the checked content view cannot
 * scroll further up. A refresh that begins is passed on to the optional PtrCallback. init sets the
 * feel: resistance 2, release at the full header height, loading shown at least 1000 ms, and close
 * durations of 200 and 300 ms.
 */
package com.norvirix.integralbuy.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvirix.integralbuy.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrLayout extends PtrFrameLayout implements PtrHandler {
    private PtrHeaderView ptrHView;
    private View contentView;
    private PtrCallback callback;
    private boolean canPtr = true;

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ptrHView = new PtrHeaderView(getContext());
        ptrHView.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        setHeaderView(ptrHView);
        // Without this registration the header's spin animation would never start.
        addPtrUIHandler(ptrHView);
        setPtrHandler(this);
        setResistance(2.0f);
        setRatioOfHeaderHeightToRefresh(1);
        setLoadingMinTime(1000);
        setDurationToClose(200);
        setDurationToCloseHeader(300);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the view given by setContentView if one was set; otherwise it caches the frame's
        // content on the first check.
        if (contentView == null) {
            contentView = content;
        }
        // When canPtr is false, no pull starts, whatever the scroll position.
        return canPtr && PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (callback != null) {
            callback.onRefreshBegin(frame);
        }
    }

    /**
     * Changes which view's scroll position decides whether a pull may start.
     */
    public void setContentView(View view) {
        contentView = view;
    }

    public void setCanPtr(boolean canPtr) {
        this.canPtr = canPtr;
    }

    public void setPtrCallback(PtrCallback callback) {
        this.callback = callback;
    }

    public interface PtrCallback {
        void onRefreshBegin(PtrFrameLayout frame);
    }
}
