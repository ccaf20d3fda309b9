/*
 * Concrete subclass of SDMyJoinedInfoGroup that inflates sd_my_num_layout into itself and binds
 * its four views. Every constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate, called by build or by the framework after XML inflation, inflates once and
 * fires that notifier, which runs onViewChanged. onViewChanged assigns the fields and then calls
 * init, which depends on myNumLayout and notJoinedIn being set.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liangfeizc.flowlayout.FlowLayout;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SDMyJoinedInfoGroup_
    extends SDMyJoinedInfoGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is reached twice, once from build and once
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SDMyJoinedInfoGroup_(Context context) {
        super(context);
        init_();
    }

    public SDMyJoinedInfoGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SDMyJoinedInfoGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SDMyJoinedInfoGroup build(Context context) {
        SDMyJoinedInfoGroup_ instance = new SDMyJoinedInfoGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sd_my_num_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier through a temporary swap of the current
        // one, which is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SDMyJoinedInfoGroup build(Context context, AttributeSet attrs) {
        SDMyJoinedInfoGroup_ instance = new SDMyJoinedInfoGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each build variant mirrors a constructor and inflates at once, so the returned group has its
     * children and init has already run.
     */
    public static SDMyJoinedInfoGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        SDMyJoinedInfoGroup_ instance = new SDMyJoinedInfoGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myJoinedNum = ((TextView) hasViews.internalFindViewById(R.id.my_joined_num));
        myNumLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.my_num_layout));
        notJoinedIn = ((TextView) hasViews.internalFindViewById(R.id.not_joined_in));
        joinedIn = ((RelativeLayout) hasViews.internalFindViewById(R.id.joined_in));
        // Must stay after the lookups, because init sets spacing on myNumLayout and a listener on
        // notJoinedIn.
        init();
    }

}
