/*
 * Subclass that inflates search_result_item_view into the row, binds the SearchResultItemView
 * fields and wires the add button. Construction registers this object with its own notifier.
 * onFinishInflate, called by build or later, inflates once and fires the notifier. onViewChanged
 * then looks up each child, attaches the click listener and calls init. Use build so the views
 * exist before updateView runs.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultItemView_
        extends SearchResultItemView
        implements HasViews, OnViewChangedListener {
    /**
     * Prevents a second inflation when onFinishInflate runs both from build and later.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchResultItemView_(Context context) {
        super(context);
        init_();
    }

    public static SearchResultItemView build(Context context) {
        SearchResultItemView_ instance = new SearchResultItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_result_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers the listener on this instance's notifier only, then puts the previous notifier
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        srIcon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.sr_icon);
        srTitle = (TextView) hasViews.internalFindViewById(R.id.sr_title);
        srAdd = (TextView) hasViews.internalFindViewById(R.id.sr_add);
        srRate = (TextView) hasViews.internalFindViewById(R.id.sr_rate);
        srProgress = (ProgressBar) hasViews.internalFindViewById(R.id.sr_progress);
        // The listener is attached only if the layout contains sr_add. It forwards each tap to
        // srAdd, which passes it to the callback.
        if (srAdd != null) {
            srAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    srAdd(v);
                }
            });
        }
        // init runs last, after every lookup, so code in it may use any bound field.
        init();
    }
}
