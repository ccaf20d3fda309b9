/*
 * Wraps AccountContentFragment with argument injection, view binding and click wiring. In onCreate
 * it registers itself with its own OnViewChangedNotifier and copies Bundle arguments into the
 * parent's fields. onCreateView keeps the root view, and onViewCreated fires the notifier, which
 * calls onViewChanged to look up every widget, attach the click handlers and finally call init().
 * onDestroyView drops the widget references again. FragmentBuilder_ packs the four arguments into
 * a Bundle under the same keys that injectFragmentArguments_ later reads.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.GetOrderBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountContentFragment_
    extends AccountContentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; changing one string breaks the hand-off for that argument.
     */
    public final static String TOTAL_PRICE_ARG = "totalPrice";
    public final static String ORDER_LIST_JSON_ARG = "orderListJson";
    public final static String ORDERID_ARG = "orderid";
    public final static String ORDER_BEAN_ARG = "orderBean";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, so
     * findViewById returns null during those periods.
     */
    private View contentView_;
    /**
     * Per-instance notifier: onViewChanged is registered on it during onCreate, and it is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier the current one lets registerOnViewChangedListener in
        // init_ attach to it; the previous notifier is restored after super.onCreate, so the swap
        // only spans this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so any onCreate logic in the parent
        // already sees orderBean, orderListJson, totalPrice and orderid.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is
        // account_content_fragment inflated, with attachToRoot false because the fragment
        // framework adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.account_content_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound widget after the view is destroyed stops the fragment from holding
        // the old view tree; onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        accountShopTotal = null;
        accountIntegralTotal = null;
        accountTotalTb = null;
        confirmOrderDetail = null;
        accountDetailList = null;
        accountPacketCount = null;
        accountPacketTb = null;
        accountPacketSelected = null;
        accountBalanceCount = null;
        accountBalanceTb = null;
        accountBalancePay = null;
        accountOtherTb = null;
        accountOtherTotal = null;
        accountWayLayout = null;
        accountByEbank = null;
        accountTotal = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's onViewCreated sees the widget fields
        // before they are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountContentFragment_ .FragmentBuilder_ builder() {
        return new AccountContentFragment_ .FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type only fails with ClassCastException where the
        // result is used, as in the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the inflated layout; the fields are
        // assigned either way, and only the click wiring below checks for null.
        accountShopTotal = ((TextView) hasViews.internalFindViewById(R.id.account_shop_total));
        accountIntegralTotal = ((TextView) hasViews.internalFindViewById(R.id.account_integral_total));
        accountTotalTb = ((ToggleButton) hasViews.internalFindViewById(R.id.account_total_tb));
        confirmOrderDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.confirm_order_detail));
        accountDetailList = ((ListView) hasViews.internalFindViewById(R.id.account_detail_list));
        accountPacketCount = ((TextView) hasViews.internalFindViewById(R.id.account_packet_count));
        accountPacketTb = ((ToggleButton) hasViews.internalFindViewById(R.id.account_packet_tb));
        accountPacketSelected = ((TextView) hasViews.internalFindViewById(R.id.account_packet_selected));
        accountBalanceCount = ((TextView) hasViews.internalFindViewById(R.id.account_balance_count));
        accountBalanceTb = ((ToggleButton) hasViews.internalFindViewById(R.id.account_balance_tb));
        accountBalancePay = ((RelativeLayout) hasViews.internalFindViewById(R.id.account_balance_pay));
        accountOtherTb = ((ToggleButton) hasViews.internalFindViewById(R.id.account_other_tb));
        accountOtherTotal = ((TextView) hasViews.internalFindViewById(R.id.account_other_total));
        accountWayLayout = ((RadioGroup) hasViews.internalFindViewById(R.id.account_way_layout));
        accountByEbank = ((RadioButton) hasViews.internalFindViewById(R.id.account_by_ebank));
        accountTotal = ((TextView) hasViews.internalFindViewById(R.id.account_total));
        // These four views are needed only for their click handlers, so they are kept in locals
        // rather than in fields.
        View view_account_confirm_pay = hasViews.internalFindViewById(R.id.account_confirm_pay);
        View view_account_check_detail = hasViews.internalFindViewById(R.id.account_check_detail);
        View view_account_use_coupon = hasViews.internalFindViewById(R.id.account_use_coupon);
        View view_account_other_payway = hasViews.internalFindViewById(R.id.account_other_payway);
        if (view_account_confirm_pay!= null) {
            view_account_confirm_pay.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountConfirmPay();
                }

            }
            );
        }
        if (accountByEbank!= null) {
            accountByEbank.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountByEbank();
                }

            }
            );
        }
        if (accountBalancePay!= null) {
            accountBalancePay.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountBalancePay();
                }

            }
            );
        }
        if (view_account_check_detail!= null) {
            view_account_check_detail.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountCheckDetail();
                }

            }
            );
        }
        if (view_account_use_coupon!= null) {
            view_account_use_coupon.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountUseCoupon();
                }

            }
            );
        }
        if (view_account_other_payway!= null) {
            view_account_other_payway.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accountOtherPayway();
                }

            }
            );
        }
        // init() runs last, so it can rely on every widget field and click handler being in place.
        init();
    }

    private void injectFragmentArguments_() {
        // Without arguments nothing is injected and the fields keep their current values; each key
        // is also checked on its own, so an argument left out of the builder does not overwrite
        // its field.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ORDER_BEAN_ARG)) {
                orderBean = ((GetOrderBean) args_.getSerializable(ORDER_BEAN_ARG));
            }
            if (args_.containsKey(ORDER_LIST_JSON_ARG)) {
                orderListJson = args_.getString(ORDER_LIST_JSON_ARG);
            }
            if (args_.containsKey(TOTAL_PRICE_ARG)) {
                totalPrice = args_.getInt(TOTAL_PRICE_ARG);
            }
            if (args_.containsKey(ORDERID_ARG)) {
                orderid = args_.getInt(ORDERID_ARG);
            }
        }
    }

    /**
     * Fluent builder: each setter stores one value in the inherited args Bundle and returns this,
     * so calls chain, e.g. builder().orderid(5).totalPrice(300).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AccountContentFragment_ .FragmentBuilder_, AccountContentFragment>
    {


        @Override
        public AccountContentFragment build() {
            // Instantiating the subclass means the injection and binding above take effect, even
            // though the declared return type is the parent class.
            AccountContentFragment_ fragment_ = new AccountContentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AccountContentFragment_ .FragmentBuilder_ orderBean(GetOrderBean orderBean) {
            args.putSerializable(ORDER_BEAN_ARG, orderBean);
            return this;
        }

        public AccountContentFragment_ .FragmentBuilder_ orderListJson(String orderListJson) {
            args.putString(ORDER_LIST_JSON_ARG, orderListJson);
            return this;
        }

        public AccountContentFragment_ .FragmentBuilder_ totalPrice(int totalPrice) {
            args.putInt(TOTAL_PRICE_ARG, totalPrice);
            return this;
        }

        public AccountContentFragment_ .FragmentBuilder_ orderid(int orderid) {
            args.putInt(ORDERID_ARG, orderid);
            return this;
        }

    }

}
