/*
 * Subclass of PublishEndViewHolder that inflates announce_item_end into itself and assigns every
 * @ViewById field. The constructor registers this object as a listener on its own notifier. build
 * then calls onFinishInflate, which inflates the layout and fires the notifier. The notifier runs
 * onViewChanged, which looks up each view by id and finally calls init. Create instances through
 * build: the constructor alone leaves every view field null.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishEndViewHolder_
        extends PublishEndViewHolder
        implements HasViews, OnViewChangedListener {

    /**
     * build calls onFinishInflate explicitly, and it may run again later. The flag makes the
     * inflate and the view binding happen only on the first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PublishEndViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static PublishEndViewHolder build(Context context) {
        PublishEndViewHolder_ instance = new PublishEndViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.announce_item_end, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier sets a shared current notifier. Swapping in this instance's notifier
        // makes registerOnViewChangedListener attach this object to it. The previous notifier is
        // then restored, so other views being built keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails with ClassCastException at the
        // assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that the layout lacks yields a null field. That is why hide and show check
        // rootview and bgAnn.
        announceCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.announce_cover));
        announceTitle = ((TextView) hasViews.internalFindViewById(R.id.announce_title));
        tvQihao = ((TextView) hasViews.internalFindViewById(R.id.tv_qihao));
        tvAnnouncePeriods = ((TextView) hasViews.internalFindViewById(R.id.tv_announce_periods));
        tvWinUsername = ((TextView) hasViews.internalFindViewById(R.id.tv_win_username));
        tvJoinnumber = ((TextView) hasViews.internalFindViewById(R.id.tv_joinnumber));
        tvWinNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_win_number));
        tvPublishtime = ((TextView) hasViews.internalFindViewById(R.id.tv_publishtime));
        rootview = ((LinearLayout) hasViews.internalFindViewById(R.id.rootview));
        bgAnn = ((ImageView) hasViews.internalFindViewById(R.id.bg_ann));
        layoutWinUser = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_win_user));
        // init goes last because it dereferences layoutWinUser, which is assigned just above.
        init();
    }
}
