/*
 * Subclass that inflates snatch_fragment_list_item into the row and binds the SnatchListViewHolder
 * fields. Its constructor registers this object with its own notifier. onFinishInflate, from build
 * or later, inflates once and fires that notifier. onViewChanged then looks up each child,
 * attaches the add-button listener and calls init for the white background. Rows made through
 * build can call inflateData, hide and show at once.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnatchListViewHolder_
        extends SnatchListViewHolder
        implements HasViews, OnViewChangedListener {
    /**
     * Stops a second inflation and a second round of lookups when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SnatchListViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static SnatchListViewHolder build(Context context) {
        SnatchListViewHolder_ instance = new SnatchListViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.snatch_fragment_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this object on its own notifier, then restores whichever notifier was current
        // before.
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
        snatchListItemIcon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.snatch_list_item_icon);
        snatchListItemTitle = (TextView) hasViews.internalFindViewById(R.id.snatch_list_item_title);
        snatchListItemRate = (TextView) hasViews.internalFindViewById(R.id.snatch_list_item_rate);
        snatchListItemProgress = (ProgressBar) hasViews.internalFindViewById(R.id.snatch_list_item_progress);
        snatchListItemAdd = (TextView) hasViews.internalFindViewById(R.id.snatch_list_item_add);
        // snatchItemPlace and snatchRootView may be missing from the layout. hide and show check
        // them for null, but inflateData does not check its fields.
        snatchItemPlace = (ImageView) hasViews.internalFindViewById(R.id.snatch_item_place);
        snatchRootView = (RelativeLayout) hasViews.internalFindViewById(R.id.snatch_root_view);
        // The listener is attached only when the add view exists and routes each tap to
        // snatchListItemAdd.
        if (snatchListItemAdd != null) {
            snatchListItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snatchListItemAdd(v);
                }
            });
        }
        // init is called only after all lookups are done.
        init();
    }
}
