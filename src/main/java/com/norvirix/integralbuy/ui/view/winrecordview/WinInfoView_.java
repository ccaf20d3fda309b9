/*
 * Binds WinInfoView to its layout through AndroidAnnotations' view-change notification. The
 * constructor registers this instance as a listener. build() then forces onFinishInflate, which
 * inflates winning_wuser into this view and notifies the listener. onViewChanged then looks up
 * each child by id and fills the inherited @ViewById fields. An instance made only with the
 * constructor has null view fields until onFinishInflate runs.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WinInfoView_
    extends WinInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * This guard makes any later onFinishInflate call skip both inflation and notification. The
     * layout is therefore added once, even though build() calls the method directly.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WinInfoView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type, but the views are already bound, so inflateData can be called at
     * once.
     */
    public static WinInfoView build(Context context) {
        WinInfoView_ instance = new WinInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.winning_wuser, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call lands on it. Restoring the
        // previous notifier afterwards leaves other pending registrations where they were.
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
        // Runs once, right after inflation. Each cast must match the view type declared in the
        // layout, or a ClassCastException is thrown; an id missing from the layout leaves its
        // field null.
        winningrecordCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.winningrecord_cover));
        winningShopname = ((TextView) hasViews.internalFindViewById(R.id.winning_shopname));
        winningShopperiods = ((TextView) hasViews.internalFindViewById(R.id.winning_shopperiods));
        winningTotalmember = ((TextView) hasViews.internalFindViewById(R.id.winning_totalmember));
        winningBingocode = ((TextView) hasViews.internalFindViewById(R.id.winning_bingocode));
        winningBuycount = ((TextView) hasViews.internalFindViewById(R.id.winning_buycount));
        winningPublishtime = ((TextView) hasViews.internalFindViewById(R.id.winning_publishtime));
    }

}
