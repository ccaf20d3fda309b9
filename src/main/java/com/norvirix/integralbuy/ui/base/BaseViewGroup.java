package com.norvirix.integralbuy.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group that shows one bean. The AndroidAnnotations subclasses inflate their layout into
 * it; loadBean fills the views, and does nothing here.
 */
public class BaseViewGroup extends LinearLayout {

    public BaseViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Subclasses check the bean's type themselves, so any object (or null) may be passed.
     */
    public void loadBean(Object o) {
    }
}
