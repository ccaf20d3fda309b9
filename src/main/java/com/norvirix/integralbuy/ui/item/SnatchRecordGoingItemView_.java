/*
 * Subclass of SnatchRecordGoingItemView that inflates its row layout, looks up the annotated views
 * and wires the two click actions. The constructor registers the view with its own
 * OnViewChangedNotifier. build() then calls onFinishInflate, which inflates the layout once and
 * fires the notifier, so onViewChanged assigns the fields by id. This order must hold, because
 * updateView writes to those fields and would meet nulls otherwise.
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

public final class SnatchRecordGoingItemView_ extends SnatchRecordGoingItemView implements
        HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SnatchRecordGoingItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Construct through this method so the returned view is already inflated and bound.
     */
    public static SnatchRecordGoingItemView build(Context context) {
        SnatchRecordGoingItemView_ instance = new SnatchRecordGoingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that repeated onFinishInflate calls don't inflate the layout a second time
        // into the same parent.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_snatch_record_list_item_going, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier: it is swapped in as the current notifier
        // for the call, and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: callers get whatever view type they assign to, so a mismatched id fails
        // with ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        snatchRecordShopname = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopname);
        snatchRecordShopperiods = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopperiods);
        snatchRecordItemProgress = (ProgressBar) hasViews.internalFindViewById(R.id.snatch_record_item_progress);
        snatchRecordTotalmember = (TextView) hasViews.internalFindViewById(R.id.snatch_record_totalmember);
        snatchRecordResiduenum = (TextView) hasViews.internalFindViewById(R.id.snatch_record_residuenum);
        snatchRecordJoinnum = (TextView) hasViews.internalFindViewById(R.id.snatch_record_joinnum);
        toSeeMynum = (TextView) hasViews.internalFindViewById(R.id.to_see_mynum);
        snatchRecordCover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.snatch_record_cover);
        addto = (TextView) hasViews.internalFindViewById(R.id.addto);

        // Each listener is set only if the layout contains that view, and both forward to the
        // parent class's methods.
        if (addto != null) {
            addto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnatchRecordGoingItemView_.this.addto();
                }
            });
        }
        if (toSeeMynum != null) {
            toSeeMynum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnatchRecordGoingItemView_.this.toSeeMynum();
                }
            });
        }
    }
}
