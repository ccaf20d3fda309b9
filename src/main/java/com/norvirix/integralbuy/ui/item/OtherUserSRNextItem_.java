/*
 * Builds the pending-draw row in code: it inflates other_user_sr_item_next into itself, assigns
 * the ten annotated view fields, wires the buy click and then runs init(). The listener goes to
 * the superclass constructor before init_ registers this instance, so it is already stored by the
 * time any view callback could use it. build() calls onFinishInflate, which inflates once and
 * fires notifyViewChanged into onViewChanged. Views therefore exist only after build() returns,
 * and updateView, countDown and updateViewAgain all dereference them, so rows should be created
 * through build().
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.view.CountdownView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherUserSRNextItem_
    extends OtherUserSRNextItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OtherUserSRNextItem_(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
        super(context, listener);
        init_();
    }

    /**
     * Carries the countdown listener through to the superclass and completes inflation before
     * returning, so the row is ready for updateView.
     */
    public static OtherUserSRNextItem build(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
        OtherUserSRNextItem_ instance = new OtherUserSRNextItem_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as the root, the countdown, count and winner views become children of the
            // row, and onViewChanged finds them there.
            inflate(getContext(), R.layout.other_user_sr_item_next, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is temporarily replaced so this registration lands on the instance's
        // own notifier, and the previous one is put back for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; each lookup in onViewChanged casts to the type declared for its
        // field.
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
        ouSrTextDown = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_text_down));
        ouSrCount = ((TextView) hasViews.internalFindViewById(R.id.ou_sr_count));
        ouSrCountdown = ((CountdownView) hasViews.internalFindViewById(R.id.ou_sr_countdown));
        // The click listener is attached only when the buy view is present, and it forwards to
        // ouSrBuy.
        if (ouSrBuy!= null) {
            ouSrBuy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ouSrBuy();
                }

            });
        }
        // Called last, after all ten views are assigned, so init() sees every field already set.
        init();
    }

}
