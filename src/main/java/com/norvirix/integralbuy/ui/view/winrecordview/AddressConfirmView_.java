/*
 * Builds AddressConfirmView from its annotations. build(context, handler) passes the handler on to
 * the parent and forces inflation, so every @ViewById field is bound before inflateData is called.
 * This subclass attaches no click listeners; the parent sets them in inflateData.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressConfirmView_
    extends AddressConfirmView
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits inflation to a single pass even if onFinishInflate is called a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressConfirmView_(Context context, Handler handler) {
        super(context, handler);
        init_();
    }

    /**
     * Views built in code skip XML inflation, so calling onFinishInflate here is what inflates the
     * layout and binds the fields.
     */
    public static AddressConfirmView build(Context context, Handler handler) {
        AddressConfirmView_ instance = new AddressConfirmView_(context, handler);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.winning_detail_address_confirm, this);
            // Runs onViewChanged, which fills the fields from the inflated layout.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this instance with its own notifier only, then puts back whatever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and a later setText on that field
        // would throw.
        addAddress = ((TextView) hasViews.internalFindViewById(R.id.add_address));
        addressPerson = ((TextView) hasViews.internalFindViewById(R.id.address_person));
        addressMobile = ((TextView) hasViews.internalFindViewById(R.id.address_mobile));
        addressContent = ((TextView) hasViews.internalFindViewById(R.id.address_content));
        addressConfirm = ((TextView) hasViews.internalFindViewById(R.id.address_confirm));
        addressOther = ((TextView) hasViews.internalFindViewById(R.id.address_other));
        addressConfirmPublishtime = ((TextView) hasViews.internalFindViewById(R.id.address_confirm_publishtime));
        layoutAddress = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_address));
    }

}
