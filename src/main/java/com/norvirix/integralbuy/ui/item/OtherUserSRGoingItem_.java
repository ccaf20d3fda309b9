/*
 * Builds the in-progress row in code: it inflates other_user_sr_item_going into itself, assigns
 * the eight annotated view fields, wires the add-to click and then calls init(). Registration
 * happens in the constructor through init_, against this instance's own notifier. build() then
 * triggers onFinishInflate, whose notifyViewChanged call runs onViewChanged. Rows must come from
 * build(), or the view fields stay null when updateView first touches them.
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

public final class OtherUserSRGoingItem_
    extends OtherUserSRGoingItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a repeat onFinishInflate, which would otherwise add a second copy of the
     * layout and rebind every field.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OtherUserSRGoingItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Entry point for creating a row. It inflates and assigns the views before returning, because
     * a row created in code never gets onFinishInflate from layout inflation.
     */
    public static OtherUserSRGoingItem build(Context context) {
        OtherUserSRGoingItem_ instance = new OtherUserSRGoingItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this as the parent, so the lookups that follow search this row's own
            // children.
            inflate(getContext(), R.layout.other_user_sr_item_going, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the static current notifier, so it is swapped to this instance's
        // notifier for the one call and then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked generic cast relies on each id in the layout having the type the caller
        // casts to.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        ouSrCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.ou_sr_cover));
        ouSrShopname = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_shopname));
        ouSrShopperiods = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_shopperiods));
        ouSrJoinnum = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_joinnum));
        ouSrAddto = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_addto));
        ouSrTotal = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_total));
        ouSrRemain = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_remain));
        ouSrProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.ou_sr_progress));
        // The listener is attached only if the add-to view exists, and it forwards to the
        // annotated ouSrAddto method.
        if (ouSrAddto!= null) {
            ouSrAddto.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ouSrAddto();
                }

            });
        }
        // Called after all eight assignments, so the background set in init() applies to a fully
        // bound row.
        init();
    }

}
