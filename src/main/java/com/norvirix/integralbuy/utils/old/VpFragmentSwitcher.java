/*
 * Keeps a TabLayout and a ViewPager in step, with both the tabs and the pages supplied by one
 * FragmentTabAdapter. A tab tap moves the pager; a swipe moves the indicator while scrolling, then
 * selects the tab when the page settles. The two listeners do not loop: setCurrentItem on the page
 * already shown does nothing, and onPageSelected checks the selected position first. Only
 * reselection is passed on to the optional TabCallback.
 */
package com.norvirix.integralbuy.utils.old;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;

/**
 * 结合viewPager使用的FragmentSwitcher
 */
public class VpFragmentSwitcher implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private FragmentTabAdapter mAdapter;
    private TabCallback mCallback;
    private FragmentManager mFragmentManager;

    public VpFragmentSwitcher(ViewPager viewPager, TabLayout tabLayout, FragmentTabAdapter adapter, FragmentManager fragmentManager) {
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mAdapter = adapter;
        mFragmentManager = fragmentManager;
        init();
    }

    private void init() {
        // 添加tab
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(mAdapter.getTabView(i));
                // addTab selects the first tab added to an empty layout; the listener is set
                // afterwards, so that initial selection does not call onTabSelected.
                mTabLayout.addTab(tab);
            }
            mTabLayout.setOnTabSelectedListener(this);
        }

        // Pages come from the same adapter as the tabs, so page i matches tab i; with no adapter
        // the pager has no pages.
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mAdapter == null ? null : mAdapter.getFragment(position);
            }

            @Override
            public int getCount() {
                return mAdapter == null ? 0 : mAdapter.getCount();
            }
        });
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator and highlighted text follow a swipe; onPageSelected then selects the tab.
        mTabLayout.setScrollPosition(position, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe selects the page's tab; after a tab tap it is selected already, so no reselect.
        if (mTabLayout.getSelectedTabPosition() != position) {
            mTabLayout.getTabAt(position).select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (mCallback != null) {
            mCallback.onTabReselected(tab.getPosition());
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VpFragmentSwitcher setCallback(TabCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * An abstract class with an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class TabCallback {
        public void onTabReselected(int pos) {
        }
    }
}
