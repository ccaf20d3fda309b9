/*
 * Subclass that inflates share_order_item into the row and binds the ShareListViewHolder fields.
 * Its constructor registers this object with its own notifier. onFinishInflate, called by build or
 * later, inflates once and fires that notifier. onViewChanged then looks up each child, attaches
 * click listeners to the icon and the name, and finally calls init. Create rows through build so
 * that fields and the picture list are ready before updateView.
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

public final class ShareListViewHolder_
        extends ShareListViewHolder
        implements HasViews, OnViewChangedListener {
    /**
     * Keeps the inflation and binding from running twice if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareListViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static ShareListViewHolder build(Context context) {
        ShareListViewHolder_ instance = new ShareListViewHolder_(context);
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
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // one.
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
        shareUserIcon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.share_user_icon);
        shareUsername = (TextView) hasViews.internalFindViewById(R.id.share_username);
        shareTime = (TextView) hasViews.internalFindViewById(R.id.share_time);
        shareOrderContent = (TextView) hasViews.internalFindViewById(R.id.share_order_content);
        // These three fields are bound, but the holder reaches the pictures through its list,
        // which init builds from sharePicLayout's children.
        sharePic1 = (SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic1);
        sharePic2 = (SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic2);
        sharePic3 = (SimpleDraweeView) hasViews.internalFindViewById(R.id.share_pic3);
        sharePicLayout = (LinearLayout) hasViews.internalFindViewById(R.id.share_pic_layout);
        shareOrderTitle = (TextView) hasViews.internalFindViewById(R.id.share_order_title);
        // Each listener is attached only when its view exists and forwards the tap to the click
        // method of the same name.
        if (shareUserIcon != null) {
            shareUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUserIcon();
                }
            });
        }
        if (shareUsername != null) {
            shareUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUsername();
                }
            });
        }
        // init runs after every lookup because it reads sharePicLayout's children to build the
        // picture list.
        init();
    }
}
