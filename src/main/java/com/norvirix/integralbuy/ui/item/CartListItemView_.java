/*
 * Subclass of CartListItemView that inflates the cart_list_item layout into itself and binds its
 * widgets through the AndroidAnnotations notifier. The constructor registers this object with a
 * private notifier. build then calls onFinishInflate, which inflates once and fires the notifier,
 * leading to onViewChanged. That callback looks up the six widgets, routes icon clicks to
 * cartItemSnatchIcon and runs init.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.view.ModifyNumView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartListItemView_
    extends CartListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartListItemView_(Context context, CartFragment cartFragment) {
        super(context, cartFragment);
        init_();
    }

    /**
     * Instances should come from here, because onFinishInflate triggers inflation and binding; a
     * view made with the constructor alone has no children and null widget fields.
     */
    public static CartListItemView build(Context context, CartFragment cartFragment) {
        CartListItemView_ instance = new CartListItemView_(context, cartFragment);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is made against this instance's notifier, and the previous global notifier
        // is restored right after.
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
        cartItemSnatchCb = ((CheckBox) hasViews.internalFindViewById(R.id.cart_item_snatch_cb));
        cartItemSnatchIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.cart_item_snatch_icon));
        cartItemSnatchName = ((TextView) hasViews.internalFindViewById(R.id.cart_item_snatch_name));
        cartItemSnatchTotal = ((TextView) hasViews.internalFindViewById(R.id.cart_item_snatch_total));
        cartItemSnatchRemain = ((TextView) hasViews.internalFindViewById(R.id.cart_item_snatch_remain));
        cartItemSnatchJoinedNum = ((ModifyNumView) hasViews.internalFindViewById(R.id.cart_item_snatch_joined_num));
        if (cartItemSnatchIcon!= null) {
            cartItemSnatchIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartListItemView_.this.cartItemSnatchIcon();
                }

            }
            );
        }
        init();
    }

}
