/*
 * Inflates make_share_list_item into a MakeShareListViewHolder, assigns its child views by id, and
 * routes clicks on the to_make_share view to toMakeShare. The constructor registers this instance
 * on its own notifier. onFinishInflate, called by build, inflates once and fires that notifier, so
 * onViewChanged runs and then init sets the white background.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakeShareListViewHolder_
    extends MakeShareListViewHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true after the first inflation, so later onFinishInflate calls only reach the super
     * call.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MakeShareListViewHolder_(Context context, List<MyMakeShareBean> datas) {
        super(context, datas);
        init_();
    }

    /**
     * Build through here rather than the constructor, so the views exist before updateView uses
     * them.
     */
    public static MakeShareListViewHolder build(Context context, List<MyMakeShareBean> datas) {
        MakeShareListViewHolder_ instance = new MakeShareListViewHolder_(context, datas);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.make_share_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration must target onViewChangedNotifier_. Swapping it in as the current notifier
        // and back again does that without changing the notifier other code sees.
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
        msIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.ms_icon));
        msTitle = ((TextView) hasViews.internalFindViewById(R.id.ms_title));
        msPeriods = ((TextView) hasViews.internalFindViewById(R.id.ms_periods));
        toMakeShare = ((TextView) hasViews.internalFindViewById(R.id.to_make_share));
        makeShareListDivider = hasViews.internalFindViewById(R.id.make_share_list_divider);
        makeShareListDivider1 = hasViews.internalFindViewById(R.id.make_share_list_divider1);
        // The click listener is attached only if the layout has that id; otherwise toMakeShare
        // stays null and no click is handled.
        if (toMakeShare!= null) {
            toMakeShare.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    toMakeShare();
                }

            });
        }
        // Called after the lookups, so the background is set on a fully bound view.
        init();
    }

}
