/*
 * Builds the finished-record row in code: it inflates other_user_sr_item_end into itself, looks up
 * the seven annotated views by id, attaches the buy click and then runs init(). The constructor
 * registers this instance as a listener on its own notifier. build() then calls onFinishInflate,
 * which inflates and fires notifyViewChanged, and that leads to onViewChanged. Create rows through
 * build() so that all of these steps have run before updateView.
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

public final class OtherUserSREndtItem_
    extends OtherUserSREndtItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, so a second onFinishInflate call neither inflates the
     * layout again nor reassigns the views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OtherUserSREndtItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor alone leaves every view field null. Calling onFinishInflate here inflates
     * the layout and fills the fields before the row is returned.
     */
    public static OtherUserSREndtItem build(Context context) {
        OtherUserSREndtItem_ instance = new OtherUserSREndtItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views under this item, so the
            // findViewById calls in onViewChanged find them.
            inflate(getContext(), R.layout.other_user_sr_item_end, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier points the static registration at it. Restoring the
        // previous notifier afterwards leaves registrations made elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the view at that id is not the type the caller expects, the
        // failure appears where the caller assigns the result.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        ouSrCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.ou_sr_cover));
        ouSrShopname = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_shopname));
        ouSrShopperiods = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_shopperiods));
        ouSrJoinnum = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_joinnum));
        ouSrBuy = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_buy));
        ouSrWinbuycount = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_winbuycount));
        ouSrWinuser = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_winuser));
        // The click is wired only when the layout contains the buy view.
        if (ouSrBuy!= null) {
            ouSrBuy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ouSrBuy();
                }

            });
        }
        // Runs last, so init() can rely on every field already being assigned.
        init();
    }

}
