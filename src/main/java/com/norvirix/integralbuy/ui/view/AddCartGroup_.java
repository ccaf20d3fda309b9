/*
 * Concrete subclass of AddCartGroup that inflates add_cart_layout into itself, looks up the three
 * views by id and wires their clicks to onClick. Each constructor registers the instance with its
 * own OnViewChangedNotifier. Inflation then fires that notifier, which runs onViewChanged and
 * finally the parent's init. The static build methods construct and inflate in one step for use
 * from code, while XML inflation reaches the same path through the framework's onFinishInflate
 * call.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCartGroup_
    extends AddCartGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when build has already called onFinishInflate and
     * the framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddCartGroup_(Context context) {
        super(context);
        init_();
    }

    public AddCartGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddCartGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the children; a bare constructor yields an
     * empty group.
     */
    public static AddCartGroup build(Context context) {
        AddCartGroup_ instance = new AddCartGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this view itself, so the group becomes the parent of the
            // layout's views.
            inflate(getContext(), R.layout.add_cart_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's hook runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration below lands on it, then
        // puts the previous one back so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AddCartGroup build(Context context, AttributeSet attrs) {
        AddCartGroup_ instance = new AddCartGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddCartGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        AddCartGroup_ instance = new AddCartGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, and listeners are attached only to
        // views that were found.
        addToList = ((Button) hasViews.internalFindViewById(R.id.add_to_list));
        buyImmediately = ((Button) hasViews.internalFindViewById(R.id.buy_immediately));
        checkCart = ((ImageView) hasViews.internalFindViewById(R.id.check_cart));
        if (addToList!= null) {
            addToList.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCartGroup_.this.onClick(view);
                }

            }
            );
        }
        if (buyImmediately!= null) {
            buyImmediately.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCartGroup_.this.onClick(view);
                }

            }
            );
        }
        if (checkCart!= null) {
            checkCart.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCartGroup_.this.onClick(view);
                }

            }
            );
        }
        // init runs last because it binds the badge to checkCart, which must already be assigned.
        init();
    }

}
