/*
 * Drives a TabLayout whose tabs each show one fragment from a FragmentTabAdapter inside a single
 * container view. The constructor builds one tab per adapter entry, hides any fragments already
 * added, then selects the starting tab; that selection fires onTabSelected, which runs the
 * hide/show transaction. Fragments are added lazily the first time their tab is chosen, and
 * afterwards stay added but hidden. mCurrentFragment remembers the shown position so the next
 * switch knows which fragment to hide, and an optional callback hears selections, reselections and
 * unselections.
 */
package com.norvirix.integralbuy.utils.old;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;

public class FragmentSwitcher implements TabLayout.OnTabSelectedListener {

    /**
     * 触发时机
     */
    public final static int STATE_SELECTED = 0;
    /**
     * Passed as the state argument of TabSwitchCallback.callback.
     */
    public final static int STATE_RESELECTED = 1;

    /**
     * 原点
     */
    private int mOriginPos = 0;

    /**
     * 当前的fragment
     */
    private int mCurrentFragment = 0;
    private FragmentManager mManager;
    private TabLayout mTabLayout;
    private TabSwitchCallback mCallback;
    private FragmentTabAdapter mAdapter;

    /**
     * Layout id of the view that receives added fragments.
     */
    private int mContainer;

    public FragmentSwitcher(FragmentManager manager, TabLayout tabLayout, FragmentTabAdapter adapter, int container, int originPos, TabSwitchCallback callback) {
        mManager = manager;
        mTabLayout = tabLayout;
        mAdapter = adapter;
        mContainer = container;
        mOriginPos = originPos;
        mCallback = callback;

        initTabLayout();
    }

    public FragmentSwitcher(FragmentManager manager, TabLayout tabLayout, FragmentTabAdapter adapter, int container) {
        this(manager, tabLayout, adapter, container, 0);
    }

    public FragmentSwitcher(FragmentManager manager, TabLayout tabLayout, FragmentTabAdapter adapter, int container, int origin) {
        this(manager, tabLayout, adapter, container, origin, null);
    }

    private void initTabLayout() {
        int count = mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(mAdapter.getTabView(i));
            // Tabs are added unselected, so the selection made by switchAt below is a real change
            // that reaches onTabSelected.
            mTabLayout.addTab(tab, false);
        }

        mTabLayout.setOnTabSelectedListener(this);
        hiddenAll();
        // If originPos is out of range, getTabAt returns null and no fragment is shown.
        switchAt(mOriginPos);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switchToFragmentAt(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (mCallback != null) {
            mCallback.unselected(tab.getPosition());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (mCallback != null) {
            mCallback.callback(tab.getPosition(), STATE_RESELECTED);
        }
    }

    /**
     * Switches content without touching the tab strip; switchAt goes through the tab instead. With
     * mCurrentFragment 0 and position 2, fragment 0 is hidden and fragment 2 is added if needed,
     * then shown. When position equals mCurrentFragment the same fragment is hidden and shown in
     * one transaction and ends visible.
     */
    public void switchToFragmentAt(int position) {
        Fragment pf = getFragmentAt(mCurrentFragment);
        Fragment f = getFragmentAt(position);

        FragmentTransaction ft = mManager.beginTransaction();

        // Added once, under the adapter's tag; later switches only toggle visibility.
        if (!f.isAdded()) {
            ft.add(mContainer, f, mAdapter.getTag(position));
        }

        ft.hide(pf);
        ft.show(f);
        // Allowing state loss lets a switch run after the host has saved its state without
        // throwing, though that change is then missing from the saved state.
        ft.commitAllowingStateLoss();

        if (mCallback != null) {
            mCallback.callback(position, STATE_SELECTED);
        }

        // Set only after the transaction, so the next call hides this fragment.
        mCurrentFragment = position;
    }

    public void switchAt(int position) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        // An already-selected tab is skipped, so this never produces a reselect callback.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    public Fragment getFragmentAt(int position) {
        return mAdapter.getFragment(position);
    }

    public void hiddenAll() {
        FragmentTransaction ft = mManager.beginTransaction();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment f = getFragmentAt(i);
            // Fragments not yet added are skipped; switchToFragmentAt adds them later.
            if (f.isAdded()) {
                ft.hide(f);
            }
        }

        ft.commit();
    }

    public void setCallback(TabSwitchCallback l) {
        mCallback = l;
    }

    /**
     * Removes every adapter fragment in one transaction; with no adapter the count stays 0 and an
     * empty transaction is committed.
     */
    public void clear() {
        int count = 0;
        if (mAdapter != null) {
            count = mAdapter.getCount();
        }
        FragmentTransaction ft = mManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            Fragment fragment = mAdapter.getFragment(i);
            ft.remove(fragment);
        }

        ft.commit();
    }

    public void setScrollable(boolean scrollable) {
        if (scrollable) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * callback gets STATE_SELECTED after a switch or STATE_RESELECTED on a repeated tap;
     * unselected gets the position of the tab being left.
     */
    public interface TabSwitchCallback {
        void callback(int position, int state);

        void unselected(int position);
    }

}
