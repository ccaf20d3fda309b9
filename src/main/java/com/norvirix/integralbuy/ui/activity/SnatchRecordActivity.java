/*
 * Shows the user's participation records as three tabs, each a list fragment built with a type
 * code of 0, 1 or 2. After view injection, init styles the toolbar, builds the fragments in tab
 * order, wraps them in a tab adapter, and gives that adapter, the tab layout and the fragment
 * container to a FragmentSwitcher held in a field.
 */
package com.norvirix.integralbuy.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.tab.SnatchRecordTabAdapter;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.SnatchRecordListFragment_;
import com.norvirix.integralbuy.utils.old.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Summary：参与记录页面
 */
@EActivity(R.layout.activity_with_tab)
public class SnatchRecordActivity extends AsyncActivity {

    /**
     * Type codes passed to each list fragment. Each is one more than the one before, so all is 0,
     * going is 1 and ended is 2.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_GOING = TYPE_ALL+1;
    private static final int TYPE_END = TYPE_GOING + 1;

    private FragmentSwitcher fragmentSwitcher;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private SnatchRecordTabAdapter adapter;

    @ViewById
    TabLayout fragmentTab;
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;

    @AfterViews
    public void init() {
        initToolbar();

        // The order of adding sets the order the adapter receives. The adapter and switcher are
        // built only after the list is full.
        fragments.add(SnatchRecordListFragment_.builder().type(TYPE_ALL).build());
        fragments.add(SnatchRecordListFragment_.builder().type(TYPE_GOING).build());
        fragments.add(SnatchRecordListFragment_.builder().type(TYPE_END).build());

        adapter = new SnatchRecordTabAdapter(this, fragments);
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), fragmentTab, adapter, R.id.fragment_container);
    }

    private void initToolbar() {
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarTitle.setText("参与记录");
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
    }
}
