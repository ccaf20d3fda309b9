/*
 * Shows the user's vouchers in two tabs, one list of usable vouchers and one of expired ones, both
 * VoucherListFragment instances that differ only in type. init builds the fragments, wraps them in
 * a VoucherTabAdapter and passes that, with the tab layout and the container id, to a
 * FragmentSwitcher.
 */
package com.norvirix.integralbuy.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.tab.VoucherTabAdapter;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.VoucherListFragment;
import com.norvirix.integralbuy.ui.fragment.VoucherListFragment_;
import com.norvirix.integralbuy.utils.old.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的红包页面
 */

@EActivity( R.layout.my_voucher_activity )
public class MyVoucherActivity extends AsyncActivity {
    @ViewById
    TabLayout myVoucherTabLayout;
    @ViewById
    TextView  normalToolbarTitle;


    private List<Fragment> fragments = new ArrayList<>();

    private VoucherTabAdapter adapter;

    @AfterViews
    public void init() {
        normalToolbarTitle.setText( "我的红包" );
        // List order sets tab order: index 0 is TYPE_CAN_USE and index 1 is TYPE_OUT_OF_DATE.
        fragments.add( VoucherListFragment_.builder().type( VoucherListFragment.TYPE_CAN_USE ).build() );
        fragments.add( VoucherListFragment_.builder().type( VoucherListFragment.TYPE_OUT_OF_DATE ).build() );
        adapter = new VoucherTabAdapter( this, fragments );
        // The switcher isn't kept in a field; it is built only for the setup its constructor
        // performs on the tab layout and container.
        new FragmentSwitcher( getSupportFragmentManager(), myVoucherTabLayout, adapter, R.id.my_voucher_fragment_container );
    }

}
