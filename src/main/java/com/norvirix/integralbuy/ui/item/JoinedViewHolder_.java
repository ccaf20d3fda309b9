/*
 * Builds a JoinedViewHolder whose child views come from the sd_all_joined_layout layout. Each
 * constructor registers the instance as a listener on its own notifier. onFinishInflate then
 * inflates the layout into this view once and fires that notifier, which calls onViewChanged to
 * look up each child by id and assign it to the inherited fields. The build factories call
 * onFinishInflate before returning, so the fields are set as soon as build returns.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinedViewHolder_
    extends JoinedViewHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even when onFinishInflate runs from build
     * and is then called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JoinedViewHolder_(Context context) {
        super(context);
        init_();
    }

    public JoinedViewHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public JoinedViewHolder_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here makes the view fields non-null before the caller binds data; an
     * instance made with a plain constructor keeps them null until onFinishInflate runs.
     */
    public static JoinedViewHolder build(Context context) {
        JoinedViewHolder_ instance = new JoinedViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sd_all_joined_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // replaced. Registering in between ties this listener to onViewChangedNotifier_, and
        // restoring afterwards leaves the static current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static JoinedViewHolder build(Context context, AttributeSet attrs) {
        JoinedViewHolder_ instance = new JoinedViewHolder_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static JoinedViewHolder build(Context context, AttributeSet attrs, int defStyleAttr) {
        JoinedViewHolder_ instance = new JoinedViewHolder_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the layout just inflated; because findViewById returns null for
        // an id it cannot find, a missing id leaves that field null.
        sdJoinedUsericon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.sd_joined_usericon));
        sdJoinedUsername = ((TextView) hasViews.internalFindViewById(R.id.sd_joined_username));
        sdJoinedUserloc = ((TextView) hasViews.internalFindViewById(R.id.sd_joined_userloc));
        sdJoinedNum = ((TextView) hasViews.internalFindViewById(R.id.sd_joined_num));
        linesVertical = hasViews.internalFindViewById(R.id.lines_vertical);
        sdBuyTime = ((TextView) hasViews.internalFindViewById(R.id.sd_buy_time));
    }

}
