/*
 * A concrete ModifyNumView that inflates modify_num_view into itself, finds the three child views
 * by id, routes their clicks to the parent's handlers and then calls init(). Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates once and
 * notifies that notifier, which leads to onViewChanged. The static build methods call
 * onFinishInflate right away, so a view made in code is ready when it is returned. Views made from
 * XML get the same call from the framework after inflation.
 */
package com.norvirix.integralbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyNumView_
    extends ModifyNumView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ModifyNumView_(Context context) {
        super(context);
        init_();
    }

    public ModifyNumView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ModifyNumView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ModifyNumView build(Context context) {
        ModifyNumView_ instance = new ModifyNumView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.modify_num_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering, then the previous one is
        // restored, so other views' registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ModifyNumView build(Context context, AttributeSet attrs) {
        ModifyNumView_ instance = new ModifyNumView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ModifyNumView build(Context context, AttributeSet attrs, int defStyle) {
        ModifyNumView_ instance = new ModifyNumView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's chosen type decides the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        modifyNumSubtract = (ImageView) hasViews.internalFindViewById(R.id.modify_num_subtract);
        modifyNumDisplay = (EditText) hasViews.internalFindViewById(R.id.modify_num_display);
        modifyNumPlus = (ImageView) hasViews.internalFindViewById(R.id.modify_num_plus);
        // If the layout lacks an id, the field stays null and gets no listener.
        if (modifyNumSubtract!= null) {
            modifyNumSubtract.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyNumView_.this.modifyNumSubtract();
                }

            }
            );
        }
        if (modifyNumPlus!= null) {
            modifyNumPlus.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyNumView_.this.modifyNumPlus();
                }

            }
            );
        }
        // init() runs last, so the number field is already bound when its listeners are attached.
        init();
    }

}
