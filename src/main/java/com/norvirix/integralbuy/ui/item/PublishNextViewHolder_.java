/*
 * Subclass of PublishNextViewHolder that inflates announce_item_next into itself and binds every
 * @ViewById field. The listener passes straight through to the parent. The constructor registers
 * this object on its own notifier. build calls onFinishInflate, which inflates once and fires the
 * notifier. The notifier then runs onViewChanged, which looks up each view by id and calls init
 * last. Use build rather than the constructor: until onFinishInflate runs, every view field is
 * null and updateView would fail.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.view.CountdownView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishNextViewHolder_
        extends PublishNextViewHolder
        implements HasViews, OnViewChangedListener {

    /**
     * build calls onFinishInflate explicitly, and it may run again later. This flag keeps the
     * inflate and the view lookup to the first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PublishNextViewHolder_(Context context, OnCountdownFinishListener<PublishingListBean> listener) {
        super(context, listener);
        init_();
    }

    /**
     * Returns the parent type. The instance is already inflated and bound, so updateView can be
     * called on it right away.
     */
    public static PublishNextViewHolder build(Context context, OnCountdownFinishListener<PublishingListBean> listener) {
        PublishNextViewHolder_ instance = new PublishNextViewHolder_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.announce_item_next, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the shared current one, so the registration
        // lands on it. Then the previous notifier is put back for other views being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        announceCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.announce_cover));
        announceTitle = ((TextView) hasViews.internalFindViewById(R.id.announce_title));
        tvQihao = ((TextView) hasViews.internalFindViewById(R.id.tv_qihao));
        tvAnnouncePeriods = ((TextView) hasViews.internalFindViewById(R.id.tv_announce_periods));
        textHint = ((TextView) hasViews.internalFindViewById(R.id.text_hint));
        textCounting = ((TextView) hasViews.internalFindViewById(R.id.text_counting));
        timeCountdown = ((CountdownView) hasViews.internalFindViewById(R.id.time_countdown));
        tvWinUsernameTips = ((TextView) hasViews.internalFindViewById(R.id.tv_win_username_tips));
        tvWinUsername = ((TextView) hasViews.internalFindViewById(R.id.tv_win_username));
        tvJoinnumberTips = ((TextView) hasViews.internalFindViewById(R.id.tv_joinnumber_tips));
        tvJoinnumber = ((TextView) hasViews.internalFindViewById(R.id.tv_joinnumber));
        tvWinNumberTips = ((TextView) hasViews.internalFindViewById(R.id.tv_win_number_tips));
        tvWinNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_win_number));
        tvPublishtimeTips = ((TextView) hasViews.internalFindViewById(R.id.tv_publishtime_tips));
        tvPublishtime = ((TextView) hasViews.internalFindViewById(R.id.tv_publishtime));
        layoutWinUser = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_win_user));
        rootview = ((LinearLayout) hasViews.internalFindViewById(R.id.rootview));
        bgAnn = ((ImageView) hasViews.internalFindViewById(R.id.bg_ann));
        layoutNext = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_next));
        timeCountdownHour = ((CountdownView) hasViews.internalFindViewById(R.id.time_countdown_hour));
        // init must follow the assignments because it dereferences layoutWinUser.
        init();
    }
}
