/*
 * Binds the cart screen's views and click handlers onto CartFragment's fields through the
 * AndroidAnnotations notifier mechanism. onCreate installs this instance's notifier while init_
 * registers the fragment as its listener. onCreateView keeps or inflates the root view, and
 * onViewCreated fires the notifier so onViewChanged looks up every field by id, wires four click
 * handlers and finally calls init(). onDestroyView drops the root and all bound fields, and
 * FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.view.widget.HorizontalView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartFragment_
    extends CartFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so the
        // registration lands here; restoring the previous one afterwards leaves other components'
        // notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the stored root, so this returns null before onCreateView has run and
     * again after onDestroyView clears it.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence; the cart_fragment layout is
        // inflated only when it returns null, with attachToRoot false because the fragment manager
        // attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.cart_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and every bound view lets the old hierarchy be collected while the
        // fragment instance survives, such as on the back stack; the fields are rebound on the
        // next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        cartEditList = null;
        cartFragmentToolbar = null;
        cartListview = null;
        btnGoSnatch = null;
        cartListGuessLike = null;
        cartNoData = null;
        cartFragmentPtr = null;
        cartCheckAll = null;
        cartAccount = null;
        cartDeleteBtn = null;
        cartTotalPrice = null;
        cartPriceTips = null;
        cartOperateLayout = null;
        cartTotalShop = null;
        deleteTotalShop = null;
        loadAgain = null;
        layoutNoNet = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the fields are assigned only once the view
        // exists and findViewById can reach it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CartFragment_ .FragmentBuilder_ builder() {
        return new CartFragment_ .FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller expecting the wrong widget type gets a
        // ClassCastException at its own assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout yields null here instead of failing, which is
        // why each listener below is attached only behind a null check.
        cartEditList = ((ToggleButton) hasViews.internalFindViewById(R.id.cart_edit_list));
        cartFragmentToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.cart_fragment_toolbar));
        cartListview = ((ListView) hasViews.internalFindViewById(R.id.cart_listview));
        btnGoSnatch = ((Button) hasViews.internalFindViewById(R.id.btn_go_snatch));
        cartListGuessLike = ((HorizontalView) hasViews.internalFindViewById(R.id.cart_list_guess_like));
        cartNoData = ((RelativeLayout) hasViews.internalFindViewById(R.id.cart_no_data));
        cartFragmentPtr = ((PtrLayout) hasViews.internalFindViewById(R.id.cart_fragment_ptr));
        cartCheckAll = ((CheckBox) hasViews.internalFindViewById(R.id.cart_check_all));
        cartAccount = ((Button) hasViews.internalFindViewById(R.id.cart_account));
        cartDeleteBtn = ((Button) hasViews.internalFindViewById(R.id.cart_delete_btn));
        cartTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.cart_total_price));
        cartPriceTips = ((TextView) hasViews.internalFindViewById(R.id.cart_price_tips));
        cartOperateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.cart_operate_layout));
        cartTotalShop = ((TextView) hasViews.internalFindViewById(R.id.cart_total_shop));
        deleteTotalShop = ((TextView) hasViews.internalFindViewById(R.id.delete_total_shop));
        loadAgain = ((TextView) hasViews.internalFindViewById(R.id.load_again));
        layoutNoNet = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_no_net));
        if (loadAgain!= null) {
            loadAgain.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.loadAgain();
                }

            }
            );
        }
        if (cartDeleteBtn!= null) {
            cartDeleteBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.cartDeleteBtn();
                }

            }
            );
        }
        if (btnGoSnatch!= null) {
            btnGoSnatch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.btnGoSnatch();
                }

            }
            );
        }
        if (cartAccount!= null) {
            cartAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.cartAccount();
                }

            }
            );
        }
        // init() is called last so it sees every field bound and every click listener in place.
        init();
    }

    /**
     * Accumulates arguments through the inherited builder methods; build returns this subclass
     * typed as CartFragment, so callers get the view binding without naming it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CartFragment_ .FragmentBuilder_, CartFragment>
    {


        @Override
        public CartFragment build() {
            CartFragment_ fragment_ = new CartFragment_();
            // Arguments are set before the fragment is handed out, since a fragment's arguments
            // cannot be set once it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
