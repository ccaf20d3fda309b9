/*
 * Inflates share_order_item into a MyShareListViewHolder, looks up its nine child views by id, and
 * routes clicks on the avatar and name views to shareUserIcon and shareUsername. Construction
 * registers this instance with its own notifier. onFinishInflate, run from build, inflates the
 * layout once and fires that notifier, so onViewChanged assigns the fields, attaches the listeners
 * and then calls init. init reads sharePicLayout, so it has to come after the lookups.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyShareListViewHolder_
    extends MyShareListViewHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyShareListViewHolder_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns an inflated, bound instance, so updateView can be called on it directly.
     */
    public static MyShareListViewHolder build(Context context) {
        MyShareListViewHolder_ instance = new MyShareListViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.share_order_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes onViewChangedNotifier_ current only while this listener registers on it, then
        // restores the former current notifier.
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
        shareUserIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.share_user_icon));
        shareUsername = ((TextView) hasViews.internalFindViewById(R.id.share_username));
        shareTime = ((TextView) hasViews.internalFindViewById(R.id.share_time));
        shareOrderContent = ((TextView) hasViews.internalFindViewById(R.id.share_order_content));
        sharePic1 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic1));
        sharePic2 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic2));
        sharePic3 = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic3));
        sharePicLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.share_pic_layout));
        shareOrderTitle = ((TextView) hasViews.internalFindViewById(R.id.share_order_title));
        // Each listener is set only when its view was found; a missing id leaves that field null
        // and the view without a click handler.
        if (shareUserIcon!= null) {
            shareUserIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareUserIcon();
                }

            });
        }

        if (shareUsername!= null) {
            shareUsername.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareUsername();
                }

            });
        }
        // Called last, so init can take the three thumbnails from sharePicLayout now that it is
        // assigned.
        init();
    }

}
