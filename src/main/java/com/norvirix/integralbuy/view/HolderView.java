package com.norvirix.integralbuy.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Item view filled with one bean by inflateData. Clicks on its inner controls can be reported to
 * the host through the OnClickCallback.
 */
public class HolderView<T> extends LinearLayout {

    /**
     * May be null; subclasses check it before reporting a click.
     */
    protected OnClickCallback callback;

    public HolderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows data. Subclasses that fill their views another way leave it as this no-op.
     */
    public void inflateData(T data) {
    }

    /**
     * Makes the item visible. Subclasses that swap a placeholder for their content override it.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public interface OnClickCallback {
        void onClick(View view);
    }
}
