/*
 * Inflates ottery_record_list_item into a LotteryRecordViewHolder and binds its child views. The
 * constructor passes hid to the parent and registers this instance with its own notifier. build
 * then calls onFinishInflate, which inflates once and fires the notifier, so onViewChanged assigns
 * the fields and finally calls init. init reads hid and winStateLayout, so it must run after both
 * the constructor and the lookups, and this order ensures that.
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

public final class LotteryRecordViewHolder_
    extends LotteryRecordViewHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LotteryRecordViewHolder_(Context context, int hid) {
        super(context, hid);
        init_();
    }

    /**
     * Returns a view that is ready for updateView, because inflation and binding both happen
     * before the return.
     */
    public static LotteryRecordViewHolder build(Context context, int hid) {
        LotteryRecordViewHolder_ instance = new LotteryRecordViewHolder_(context, hid);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ottery_record_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the listener on it, then
        // puts the previous current notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        winningShopname = ((TextView) hasViews.internalFindViewById(R.id.winning_shopname));
        winningShopperiods = ((TextView) hasViews.internalFindViewById(R.id.winning_shopperiods));
        winningTotalmember = ((TextView) hasViews.internalFindViewById(R.id.winning_totalmember));
        winningBingocode = ((TextView) hasViews.internalFindViewById(R.id.winning_bingocode));
        winningBuycount = ((TextView) hasViews.internalFindViewById(R.id.winning_buycount));
        winningPublishtime = ((TextView) hasViews.internalFindViewById(R.id.winning_publishtime));
        winningState = ((TextView) hasViews.internalFindViewById(R.id.winning_state));
        winningrecordCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.winningrecord_cover));
        winStateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.win_state_layout));
        // Runs after every field is assigned, so init can hide winStateLayout without hitting
        // null.
        init();
    }

}
