/*
 * Builds SDPublishedGroup from its annotations: it inflates the layout, binds the @ViewById fields
 * and routes clicks to the parent's handlers. Create it with build(). The constructor registers
 * this instance as the listener of its own notifier, and build forces inflation. Inflating then
 * notifies that listener, so onViewChanged looks up each view by id and attaches the click
 * listeners.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SDPublishedGroup_
    extends SDPublishedGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass even if onFinishInflate runs both from build() and again later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SDPublishedGroup_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so the framework never calls
     * onFinishInflate for it. build calls it by hand so the fields are bound before the instance
     * is returned.
     */
    public static SDPublishedGroup build(Context context) {
        SDPublishedGroup_ instance = new SDPublishedGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sd_state_published, this);
            // Calls onViewChanged with this view as the source of the lookups, which binds every
            // field.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough for the static register call to
        // target it. Restoring the previous notifier keeps other views that are being built at the
        // same time unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller asks for the wrong view type, a ClassCastException is
        // raised where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the matching id, or null if the layout has no such id.
        sdPublishedUsericon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.sd_published_usericon));
        sdPublishedUsername = ((TextView) hasViews.internalFindViewById(R.id.sd_published_username));
        sdPublishedUserloc = ((TextView) hasViews.internalFindViewById(R.id.sd_published_userloc));
        sdPublishedUserid = ((TextView) hasViews.internalFindViewById(R.id.sd_published_userid));
        sdPublishedIssue = ((TextView) hasViews.internalFindViewById(R.id.sd_published_issue));
        sdPublishedJoinedNum = ((TextView) hasViews.internalFindViewById(R.id.sd_published_joined_num));
        sdPublishedTime = ((TextView) hasViews.internalFindViewById(R.id.sd_published_time));
        publishedDetailLuckynum = ((TextView) hasViews.internalFindViewById(R.id.published_detail_luckynum));
        publishedDetailCal = ((ImageView) hasViews.internalFindViewById(R.id.published_detail_cal));
        {
            View view = hasViews.internalFindViewById(R.id.published_detail_cal);
            // A missing view only skips its listener, so no click handler runs for it.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SDPublishedGroup_.this.publishedDetailCal(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sd_published_usericon);
            if (view != null) {
                // Both the avatar and the name lead to the same handler, toOtherUser.
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SDPublishedGroup_.this.toOtherUser();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sd_published_username);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SDPublishedGroup_.this.toOtherUser();
                    }

                }
                );
            }
        }
    }

}
