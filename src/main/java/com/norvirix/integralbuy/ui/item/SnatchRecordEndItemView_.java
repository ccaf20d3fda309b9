/*
 * Subclass of SnatchRecordEndItemView that inflates its row layout and binds the annotated fields
 * and the click handler. build() constructs the view, and the constructor registers it with a
 * per-instance notifier. build() then calls onFinishInflate, which inflates the layout once and
 * fires that notifier, so onViewChanged looks up each view by id. The registration must come
 * before inflation, or the fields stay null and updateView would fail.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnatchRecordEndItemView_ extends SnatchRecordEndItemView implements HasViews,
        OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SnatchRecordEndItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the constructor, so the layout is inflated before the caller calls
     * updateView.
     */
    public static SnatchRecordEndItemView build(Context context) {
        SnatchRecordEndItemView_ instance = new SnatchRecordEndItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once, even if onFinishInflate runs more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_snatch_record_list_item_end, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only while registering. That way this view's listener lands
        // on its own notifier, and the previous global notifier is restored right after.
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
        snatchRecordCover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.snatch_record_cover);
        snatchRecordShopname = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopname);
        snatchRecordShopperiods = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopperiods);
        snatchRecordTotalmember = (TextView) hasViews.internalFindViewById(R.id.snatch_record_totalmember);
        snatchRecordJoinnum = (TextView) hasViews.internalFindViewById(R.id.snatch_record_joinnum);
        toSeeMynum = (TextView) hasViews.internalFindViewById(R.id.to_see_mynum);
        winUsername = (TextView) hasViews.internalFindViewById(R.id.win_username);
        winJoinnumber = (TextView) hasViews.internalFindViewById(R.id.win_joinnumber);
        winNumber = (TextView) hasViews.internalFindViewById(R.id.win_number);
        winPublishtime = (TextView) hasViews.internalFindViewById(R.id.win_publishtime);

        // The click handler is attached only when the layout has a view with this id.
        if (toSeeMynum != null) {
            toSeeMynum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnatchRecordEndItemView_.this.toSeeMynum();
                }
            });
        }
    }
}
