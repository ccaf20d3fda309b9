/*
 * Subclass that inflates pass_result_item_layout into the row and fills the ResultListViewHolder
 * fields. The constructor registers this object with its own notifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up each
 * child by id. build makes that call directly, so rows created through it are ready for
 * updateView.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResultListViewHolder_
        extends ResultListViewHolder
        implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and again
     * later.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ResultListViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static ResultListViewHolder build(Context context) {
        ResultListViewHolder_ instance = new ResultListViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pass_result_item_layout, this);
            // Notifies only after inflation, so the id lookups in onViewChanged find the inflated
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier just long enough to register the listener, then
        // restores the previous one so that registration goes only to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: if a view has a different type than the caller expects, the
        // ClassCastException surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in pass_result_item_layout. A missing id leaves its field null, and
        // updateView would then fail when it uses that field.
        resultPeriods = (TextView) hasViews.internalFindViewById(R.id.result_periods);
        resultDate = (TextView) hasViews.internalFindViewById(R.id.result_date);
        resultWinnerIcon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.result_winner_icon);
        resultWinnerName = (TextView) hasViews.internalFindViewById(R.id.result_winner_name);
        resultWinnerLoc = (TextView) hasViews.internalFindViewById(R.id.result_winner_loc);
        resultWinnerId = (TextView) hasViews.internalFindViewById(R.id.result_winner_id);
        resultWinnerLuckynum = (TextView) hasViews.internalFindViewById(R.id.result_winner_luckynum);
        resultTotalJoined = (TextView) hasViews.internalFindViewById(R.id.result_total_joined);
        resultUserInfo = (RelativeLayout) hasViews.internalFindViewById(R.id.result_user_info);
    }
}
